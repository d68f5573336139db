package hectare.view.entitydrawers;

import hectare.model.Coordinates;
import hectare.view.CoordinateConverter;
import hectare.view.EntityDrawer;
import hectare.view.ScreenPoint;
import hectare.view.utilities.ImageUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * The {@link SpriteEntityDrawer} is an {@link EntityDrawer} that
 * draws entities with fixed sprites and specified offsets.
 */
public class SpriteEntityDrawer extends EntityDrawer {
	
	/**
	 * The class has no cached image at first. getDrawArea must run before draw, because only it
	 * scales the image and converts origin into pixels.
	 */
	private final String entityName;
	private final Color minimapColor;
	private Image image;
	private float widthScale;
	private final ScreenPoint origin;
	private boolean scaled;
	
	/**
	 * Constructs a {@link SpriteEntityDrawer} for an entity that draws the
	 * image specified and scales it to the tile size multiplied
	 * by the width scale and that will be drawn with the given origin point.
	 * The scaled image's aspect ratio will be unchanged.
	 * The given draw origin of (x, y) will be used to draw
	 * the image starting with the given coordinates,
	 * so a point like (0.5, 1) would mean to draw
	 * the image centered horizontally and drawn
	 * along the bottom of the tile area.
	 * @param entityName the name of the entity for draw query purposes
	 * @param spriteName the name of the image file to draw with
	 * @param widthScale scaling factor for the sprite width to fit the tile
	 * @param origin specifies the draw offset along the width and height axes
	 *        as fractions of the scaled image width and height
	 * @param minimapColor the color to be shown for this entity on the minimap
	 */
	public SpriteEntityDrawer(String entityName, String spriteName,
			float widthScale, ScreenPoint origin, Color minimapColor) {
		this.image = ImageUtilities.loadSpriteWithoutCache(spriteName);
		this.entityName = entityName;
		this.minimapColor = minimapColor;
		this.widthScale = widthScale;
		this.origin = origin;
		this.scaled = false;
	}
	
	/**
	 * Scales the image to the given width and adjusts the image offset
	 * appropriately.
	 * @param width the target width of the image in pixels
	 */
	private void scaleImage(int width) {
		// origin is multiplied in place, so the ScreenPoint given to the constructor is changed. A
		// point shared with another drawer would be multiplied a second time.
		this.image = ImageUtilities.scaleToWidth(this.image, width);
		// Ensure image dimensions are cached
		ImageUtilities.ensureSizeIsLoaded(this.image);
		// Adjust origin for the appropriate size
		this.origin.x *= this.image.getWidth(null);
		this.origin.y *= this.image.getHeight(null);
		// scaleImage must run only once. A second call would rescale the image and multiply origin
		// by pixel sizes again.
		this.scaled = true;
	}

	@Override
	public void draw(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		// Get tile center and draw with given offsets
		ScreenPoint center = converter.tileCenter(coords);
		// Before getDrawArea has run, origin still holds fractions and the image is unscaled, so
		// the sprite lands at its full size near the tile centre.
		g.drawImage(this.image, (int) (center.x - origin.x),
				(int) (center.y - origin.y), null);
	}

	@Override
	public Rectangle getDrawArea(Coordinates coords, CoordinateConverter converter) {
		// Scale if needed
		if (!this.scaled) {
			// Example: widthScale 0.5 with a 64-pixel tile gives a 32-pixel-wide image. If that
			// image is 48 high, origin (0.5, 1) becomes (16, 48), putting the image's bottom
			// centre at the tile centre.
			scaleImage((int) (this.widthScale * converter.getTileWidth()));
		}
		// Get tile center and draw with given offsets
		ScreenPoint center = converter.tileCenter(coords);
		return new Rectangle((int) (center.x - origin.x),
				(int) (center.y - origin.y),
				this.image.getWidth(null),
				this.image.getHeight(null));
	}
	
	@Override
	public void drawMini(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		Shape tileShape = converter.mapRectToScreen(coords.getX(), coords.getY(), 1, 1);
		g.setColor(this.minimapColor);
		g.fill(tileShape);
	}

	@Override
	public void drawQueryInfo(Graphics2D g, Rectangle region) {
		int x = region.x;
		int y = region.y + 15;
		g.setColor(Color.black);
		g.drawString(this.entityName, x, y);
	}

	@Override
	public Dimension getQuerySize() {
		// 30 pixels fits the single name line drawn at 15.
		return new Dimension(200, 30);
	}
}
