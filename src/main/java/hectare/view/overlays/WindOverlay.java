package hectare.view.overlays;

import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.model.Vector;
import hectare.view.CoordinateConverter;
import hectare.view.Overlay;
import hectare.view.ScreenPoint;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

/**
 * An overlay to view the wind (it draw little arrow on the tiles indicating their wind).
 *
 */
public class WindOverlay implements Overlay {

	private final float SCALE = 10.0f; //Determine how big the arrows are

	// Constants for drawing the arrows
	private static final double ARROW_ANGLE_SIZE = 0.75;
	private static final double ARROW_SIZE = 6;

	/**
	 * Sin goes to x and cos to y here, matching the (x, y) argument order of atan2 in drawArrow.
	 * Results are truncated to whole pixels.
	 */
	private double polarToY(double len, double dir) {
		return (int)(len * Math.cos(dir));
	}
	private double polarToX(double len, double dir) {
		return (int)(len * Math.sin(dir));
	}
	public void drawArrow(Graphics2D g2d, double x1, double y1, double x2, double y2) {
		// aDir points from the tip back toward the tail. The two head corners sit 6 px from the
		// tip at ±0.75 rad (about 43°) around it.
		double aDir = Math.atan2(x1-x2, y1-y2);
		g2d.drawLine((int)x2, (int)y2, (int)x1, (int)y1);
		Polygon p = new Polygon();
		p.addPoint((int)x2, (int)y2);
		p.addPoint((int)(x2+polarToX(ARROW_SIZE, aDir+ARROW_ANGLE_SIZE)),(int)(y2+polarToY(ARROW_SIZE, aDir+ARROW_ANGLE_SIZE)));
		p.addPoint((int)(x2+polarToX(ARROW_SIZE, aDir-ARROW_ANGLE_SIZE)),(int)(y2+polarToY(ARROW_SIZE, aDir-ARROW_ANGLE_SIZE)));
		g2d.fill(p);
	}

	/**
	 * Draw an arrow indicating the wind.
	 */
	@Override
	public void draw(Graphics2D g, Coordinates c, Tile t, CoordinateConverter converter) {
		//Get the screen vector for the wind
		Vector wind = t.getWind();
		Vector v = converter.getScreenVector(wind);
		ScreenPoint tileCenter = converter.tileCenter(c);

		g.setColor(Color.white);
		// The previous antialiasing hint is saved and put back, so drawing the arrow leaves it
		// unchanged for later painting.
		Object oldAntialiasing = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The arrow runs from the tile centre to the centre plus 10 times the screen wind vector.
		// Zero wind draws only the head at the centre.
		drawArrow(g, tileCenter.x, tileCenter.y, tileCenter.x + v.getX() * SCALE, tileCenter.y + v.getY() * SCALE); 
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasing);
	}

	/**
	 * Shows the underlying tile image.
	 */
	public boolean showUnderlyingTile() {
		return true;
	}

	/**
	 * Show over entities so we can see trees in the wind for instance.
	 */
	public boolean drawOverEntity() {
		// Drawn over entities as well as the tile, so the arrows stay visible on trees.
		return true;
	}

}
