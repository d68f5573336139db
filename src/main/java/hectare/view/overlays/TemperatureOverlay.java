package hectare.view.overlays;

import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.view.CoordinateConverter;
import hectare.view.Overlay;
import hectare.view.utilities.DrawUtilities;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * An overlay to show the temperature in the view.
 *
 */
public class TemperatureOverlay implements Overlay {
	private static final Color HOT = Color.red;
	private static final Color COLD = Color.blue;
	
	//Factor to multiply the temperature to get the color mixing factor
	private static final float SCALE = 0.5f;
	
	/**
	 * Draw the temperature by giving a gradiant of colors based on the temperature.
	 */
	@Override
	public void draw(Graphics2D g, Coordinates c, Tile t, CoordinateConverter converter) {
		Shape tileShape = converter.mapRectToScreen(c.getX(), c.getY(), 1, 1);
		
		//Get a color for the temperature
		double factor = Math.pow(Math.min(t.getTemperature() * SCALE, 0.95),0.9);
		Color tileColor = DrawUtilities.mixColors(COLD, HOT, factor);
		
		g.setColor(tileColor);
		g.fill(tileShape);
	}

	/**
	 * Doesn't show the underlying tile image.
	 */
	public boolean showUnderlyingTile() {
		return false;
	}

	/**
	 * Don't show over entities by default
	 */
	public boolean drawOverEntity() {
		return false;
	}

}
