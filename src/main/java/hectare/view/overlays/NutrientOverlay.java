package hectare.view.overlays;

import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.view.CoordinateConverter;
import hectare.view.Overlay;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;

/**
 * An overlay to draw the nutrients.
 */
public class NutrientOverlay implements Overlay {

	/**
	 * Draw the nutrients by giving a variation of colors.
	 */
	@Override
	public void draw(Graphics2D g, Coordinates c, Tile t, CoordinateConverter converter) {
		Shape tileShape = converter.mapRectToScreen(c.getX(), c.getY(), 1, 1);

		//Get a color for the nutrient. The color collection is normalized with 3 as a maximum
		Color tileColor = new Color(Color.HSBtoRGB((float)(t.getNutrient()/3.0), 1.0f, 1.0f));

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
