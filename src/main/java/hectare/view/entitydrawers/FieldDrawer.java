package hectare.view.entitydrawers;

import hectare.model.Coordinates;
import hectare.model.FieldEntity;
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
 * An EntityDrawer for farmland.
 * Draws the field as a background sprite with a number of crops on fixed
 * positions, where the number of crops depends on the field's productivity.
 * Flooded fields get a water background and burning fields show dry crops
 * and fire.
 */
public class FieldDrawer extends EntityDrawer {

	/**
	 * The images are static and shared by all field drawers. They are loaded and scaled once,
	 * using the tile size from the first converter passed to draw. Later calls with a different
	 * tile size reuse those pixel sizes.
	 */
	private static boolean imagesReady = false;
	
	private static final String FIELD_SPRITE_NAME = "field_bg.png";
	private static final String GOOD_CROP_SPRITE_NAME = "crop_good.png";
	private static final String BAD_CROP_SPRITE_NAME = "crop_bad.png";
	
	private static Image FIELD_IMAGE;
	private static Image GOOD_CROP_IMAGE;
	private static Image DRY_CROP_IMAGE;
	private static Image[] FIRE_IMAGES;
	
	/**
	 * Offsets from the center of the tile at which crops can be drawn.
	 * The offsets are multiplied by the tile dimensions.
	 */
	private static final ScreenPoint[] FIELD_POSITIONS = {
			// center
			new ScreenPoint(0, 0),
			// cardinal directions
			new ScreenPoint( .3, 0),
			new ScreenPoint( 0, .3),
			new ScreenPoint(-.3, 0),
			new ScreenPoint( 0,-.3),
			// ordinal directions
			new ScreenPoint( .15,  .15),
			new ScreenPoint( .15, -.15),
			new ScreenPoint(-.15,  .15),
			new ScreenPoint(-.15, -.15)
	};
	
	/** Factor used to scale field size compared to the size of a tile */
	private static float SCALE_FACTOR = .8f;
	
	/**
	 * Amount by which to scale the width of each crop,
	 * relative to the scaled field width.
	 */
	private static float CROP_WIDTH_FACTOR = 1f / 6;
	
	/** Scaling factor for height */
	private static float CROP_HEIGHT_FACTOR = .5f;
	
	/** The field represented by this drawer */
	private final FieldEntity field;

	/**
	 * Constructs a new FieldDrawer for the specified field.
	 * @param fieldEntity the field object this drawer visualizes
	 */
	public FieldDrawer(FieldEntity fieldEntity) {
		this.field = fieldEntity;
	}
	
	/**
	 * Helper method for computing the mini map image color of a field.
	 * @return a color between red and green, depending on the field's productivity.
	 */
	private Color getColor() {
		// Hue is productivity / 3. Productivity 0 gives red (hue 0), 0.5 gives hue 1/6 (yellow),
		// and 1 gives green (hue 1/3).
		return new Color(Color.HSBtoRGB((float) (this.field.getProductivity() / 3D), 1F, 1F));
	}
	
	/**
	 * Layers are painted bottom to top: water fill, field background, crops, then fire. Each layer
	 * covers the one before it.
	 */
	@Override
	public void draw(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		// Load all images, if not already cached
		if (!imagesReady) {
			// Load the field background image
			FIELD_IMAGE = ImageUtilities.loadSpriteWithoutCache(FIELD_SPRITE_NAME);
			// The background fills 80% of the tile. For a 64x32 tile that is 51x25 pixels, since
			// 51.2 and 25.6 are truncated.
			FIELD_IMAGE = FIELD_IMAGE.getScaledInstance(
					(int) (converter.getTileWidth() * SCALE_FACTOR),
					(int) (converter.getTileHeight() * SCALE_FACTOR), Image.SCALE_SMOOTH);
			// Load the crop images
			GOOD_CROP_IMAGE = ImageUtilities.loadSpriteWithoutCache(GOOD_CROP_SPRITE_NAME);
			// Each crop is one sixth of the scaled field wide and half of it high. For a 64x32
			// tile: width 64*0.8/6 = 8.53, truncated to 8; height 32*0.8*0.5 = 12.8, truncated to
			// 12.
			GOOD_CROP_IMAGE = GOOD_CROP_IMAGE.getScaledInstance(
					(int) (converter.getTileWidth() * SCALE_FACTOR * CROP_WIDTH_FACTOR),
					(int) (converter.getTileHeight() * SCALE_FACTOR * CROP_HEIGHT_FACTOR), Image.SCALE_SMOOTH);
			DRY_CROP_IMAGE = ImageUtilities.loadSpriteWithoutCache(BAD_CROP_SPRITE_NAME);
			DRY_CROP_IMAGE = DRY_CROP_IMAGE.getScaledInstance(
					(int) (converter.getTileWidth() * SCALE_FACTOR * CROP_WIDTH_FACTOR),
					(int) (converter.getTileHeight() * SCALE_FACTOR * CROP_HEIGHT_FACTOR), Image.SCALE_SMOOTH);
			// Load the fire images
			FIRE_IMAGES = new Image[3];
			FIRE_IMAGES[0] = ImageUtilities.loadSprite("fire_0.png");
			FIRE_IMAGES[1] = ImageUtilities.loadSprite("fire_1.png");
			FIRE_IMAGES[2] = ImageUtilities.loadSprite("fire_2.png");
			// Scale fire
			FIRE_IMAGES[0] = ImageUtilities.scaleToWidth(FIRE_IMAGES[0], (int) converter.getTileWidth() / 2);
			// The cast applies before the division, so this is integer division. A tile width of
			// 65.0 gives a fire width of 32.
			FIRE_IMAGES[1] = ImageUtilities.scaleToWidth(FIRE_IMAGES[1], (int) converter.getTileWidth() / 2);
			FIRE_IMAGES[2] = ImageUtilities.scaleToWidth(FIRE_IMAGES[2], (int) converter.getTileWidth() / 2);
			// Update flag
			imagesReady = true;
		}
		// Get the center of the tile
		ScreenPoint center = converter.tileCenter(coords);
		// If the field is under water, fill the tile with a water blue
		if (field.isFlooded()) {
			// This runs before the field sprite is drawn, so the field sits on top of the water.
			g.setColor(WaterDrawer.WATER_COLOR);
			g.fill(converter.mapRectToScreen(coords.getX(), coords.getY(), 1, 1));
		}
		// Draw the field image
		g.drawImage(
				FIELD_IMAGE, (int) (center.x - converter.getTileWidth() * SCALE_FACTOR / 2F),
				(int) (center.y - converter.getTileHeight() * SCALE_FACTOR / 2F), null);
		// Compute the number of crops
		double productivity = this.field.getProductivity() * FIELD_POSITIONS.length;
		// Get the crop image
		Image cropImage = GOOD_CROP_IMAGE;
		// Burning fields keep the same crop count and only swap the sprite.
		if(field.isOnFire()){
			cropImage = DRY_CROP_IMAGE;
		}
		// The loop runs while i < productivity * 9, which rounds the count up. Productivity 0
		// draws no crops, 0.5 (4.5) draws 5, and 1 draws all 9.
		for (int i = 0; i < productivity; i++) {
			// Keeps the index inside the nine positions when productivity is above 1.
			if (i < FIELD_POSITIONS.length) {
				// Get position for crop as a fraction of the tile size
				ScreenPoint pos = FIELD_POSITIONS[i];
				// Convert fraction to actual number offset
				float dx = pos.x * converter.getTileWidth();
				// Each crop is placed with its bottom centre on the offset point, so the sprite
				// stands on it.
				float dy = pos.y * converter.getTileHeight();
				// Draw the crop sprite
				g.drawImage(
						cropImage, (int) (center.x + dx - cropImage.getWidth(null)/2),
						(int) (center.y + dy - cropImage.getHeight(null)), null);
			}
		}
		// If the field is on fire, fire should appear over the crops
		if(field.isOnFire()){
			// Select a random fire image
			int imgIndex = (int) (Math.random() * FIRE_IMAGES.length);
			// Math.random() is below 1, so the index is 0, 1 or 2. A new pick on each repaint
			// makes the fire flicker.
			Image img = FIRE_IMAGES[imgIndex];
			// Center fire over the crops and up off the ground
			int x = (int) (center.x - img.getWidth(null)/2);
			// The bottom of the fire is placed at the tile centre.
			int y = (int) (center.y - img.getHeight(null));
			// Draw the fire sprite
			g.drawImage(img, x, y, null);
		}
	}

	@Override
	public void drawMini(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		Shape tileShape = converter.mapRectToScreen(coords.getX(), coords.getY(), 1, 1);
		g.setColor(getColor());
		g.fill(tileShape);
	}
	
	@Override
	public void drawQueryInfo(Graphics2D g, Rectangle region) {
		int x = region.x;
		// The first baseline is 15 pixels below the region top. Each status line adds 15 more, and
		// getQuerySize must match this count.
		int y = region.y + 15;
		g.setColor(Color.black);
		g.drawString("Field", x, y);
		if(field.isOnFire()){
			y += 15;
			g.drawString("The field is on fire.", x, y);
		}
		if(field.isFlooded()){
			y += 15;
			g.drawString("The field is flooded.", x, y);
		}
	}
	
	@Override
	public Dimension getQuerySize() {
		// The height is 30 for the title plus 15 per status line: 60 with both lines, 45 with one,
		// 30 with none.
		if(field.isOnFire() && field.isFlooded()){
			return new Dimension(200, 60);
		} else if(field.isFlooded() || field.isOnFire()) {
			return new Dimension(200, 45);
		} else { // Not flooded or on fire
			return new Dimension(200, 30);
		}
	}
	
}
