package hectare.view;

import java.awt.geom.Point2D;

/**
 * A position on the screen, in pixels.
 */
public class ScreenPoint extends Point2D.Float {
	private static final long serialVersionUID = 1L;

	public ScreenPoint(float x, float y) {
		super(x, y);
	}

	/**
	 * Both values are narrowed to float.
	 */
	public ScreenPoint(double x, double y) {
		super((float)x, (float)y);
	}

	/**
	 * Gives the point halfway between the two given points.
	 */
	public static ScreenPoint midpoint(ScreenPoint a, ScreenPoint b) {
		return new ScreenPoint((a.x + b.x) / 2, (a.y + b.y) / 2);
	}
}
