package hectare.view.entitydrawers;

import hectare.model.Coordinates;
import hectare.model.TownEntity;
import hectare.view.CoordinateConverter;
import hectare.view.EntityDrawer;
import hectare.view.ScreenPoint;
import hectare.view.utilities.ImageUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * An EntityDrawer for town sites.
 * Draws active towns as several small houses, where the houses shown
 * depend on the town's prosperity. Inactive towns are drawn with a
 * separate sprite.
 */
public class TownDrawer extends EntityDrawer {

	/**
	 * The house images are static and are loaded on the first draw of an active town. Their size
	 * uses that converter's tile size, and inactive towns never trigger the load.
	 */
	private static boolean imagesReady = false;
	
	private static final String HOUSE_LEFT_SPRITE_NAME = "house_left.png";
	private static final String HOUSE_RIGHT_SPRITE_NAME = "house_right.png";
	
	private static Image HOUSE_LEFT_IMAGE;
	private static Image HOUSE_RIGHT_IMAGE;
	
	/** Scaling factor for height. */
	private static float V_SCALE_FACTOR = .5f;
	/** Scaling factor for width. */
	private static float H_SCALE_FACTOR = .3f;
	
	/** The orientation of a house image. */
	private static final float LEFT_HOUSE = 1F;
	/** The orientation of a house image. */
	private static final float RIGHT_HOUSE = 0F;
	
	/** The index of the sprite entity. */
	private static final int SPRITE = 0;
	/** The index of the smallest prosperity that should show this house. */
	private static final int MIN_PROSPERITY = 1;
	/** The index of the largest prosperity that should show this house. */
	private static final int MAX_PROSPERITY = 2;
	/** The index of the scaling factor for the house. */
	private static final int SCALE_FACTOR = 3;
	/** The index of the house offset in terms of fractions of the tile width. */
	private static final int H_LOCATION = 4;
	/** The index of the house offset in terms of fractions of the tile height. */
	private static final int V_LOCATION = 5;
	
	/** Layout of the different house images. */
	private static float[][] HOUSE_LAYOUT = new float[][] {
			// sprite,		min,	max,	scale,	h-pos,	v-pos
			{LEFT_HOUSE,	0,		1,		1,		0,		0},
			{RIGHT_HOUSE,	.5f,	1,		1.2f,	.25f,	.25f},
			{RIGHT_HOUSE,	.75f,	1,		1.2f,	-.25f,	.25f},
	};
	
	/** The town this tile represents. */
	private final TownEntity town;

	/**
	 * Constructs a new TownDrawer for the specified town.
	 * @param townEntity the town object this drawer visualizes
	 */
	public TownDrawer(TownEntity townEntity) {
		this.town = townEntity;
	}
	
	/**
	 * Helper method for getting the mini map image color of a town.
	 * @return a color between red and green, depending on the town prosperity
	 */
	private Color getColor() {
		// Hue is prosperity / 3. Prosperity 0 gives red and 1 gives green.
		return new Color(Color.HSBtoRGB((float) (this.town.getProsperity() / 3.), 1F, 1F));
	}
	
	/**
	 * Inactive towns return after drawing one sprite. Active towns draw each house whose
	 * prosperity range contains the current value.
	 */
	@Override
	public void draw(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		// Get sprite for inactive town
		if (!this.town.isActive()) {
			Image inactiveSprite = ImageUtilities.loadSprite("entity_town_inactive.png");
			// The width and height are needed for the aspect ratio below. An AWT Image reports -1
			// while its size is unknown.
			ImageUtilities.ensureSizeIsLoaded(inactiveSprite);
			// Get top-left corner of draw area
			ScreenPoint center = converter.tileCenter(coords);
			int w = (int) (converter.getTileWidth() / 3);
			// The width is a third of the tile and the height keeps the sprite's aspect ratio.
			// Example: a 96-pixel tile gives w = 32, and a 40x60 sprite then gives h = 32/40*60 =
			// 48.
			int h = (int)((float) w / inactiveSprite.getWidth(null) * inactiveSprite.getHeight(null));
			// The sprite starts w/5 left of the tile centre and sits with its bottom edge on the
			// centre.
			int x = (int) (center.x - (w / 5));
			int y = (int) (center.y - h);
			// Draw with bilinear interpolation for smooth scaling
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			g.drawImage(inactiveSprite, x, y, w, h, null);
			// Inactive towns can only be drawn that way, so exit drawing method now.
			return;
		}
		// Load images, if not already cached
		if (!imagesReady) {
			// Load the house images
			HOUSE_LEFT_IMAGE = ImageUtilities.loadSpriteWithoutCache(HOUSE_LEFT_SPRITE_NAME);
			// The base house size is 30% of the tile width by 50% of the tile height. A 96x48 tile
			// gives 28x24 after truncation.
			HOUSE_LEFT_IMAGE = HOUSE_LEFT_IMAGE.getScaledInstance(
					(int) (converter.getTileWidth() * H_SCALE_FACTOR),
					(int) (converter.getTileHeight() * V_SCALE_FACTOR), Image.SCALE_SMOOTH);
			HOUSE_RIGHT_IMAGE = ImageUtilities.loadSpriteWithoutCache(HOUSE_RIGHT_SPRITE_NAME);
			HOUSE_RIGHT_IMAGE = HOUSE_RIGHT_IMAGE.getScaledInstance(
					(int) (converter.getTileWidth() * H_SCALE_FACTOR),
					(int) (converter.getTileHeight() * V_SCALE_FACTOR), Image.SCALE_SMOOTH);
			// Update flag
			imagesReady = true;
		}
		// Get the prosperity
		double prosperity = this.town.getProsperity();
		// Get the center of the tile
		ScreenPoint center = converter.tileCenter(coords);
		// Check all house images against the current prosperity
		for(int i  = 0; i < HOUSE_LAYOUT.length; i++){
			// Both bounds are inclusive. Prosperity 0.6 draws rows 0 and 1, and 0.75 draws all
			// three. A value below 0 or above 1 draws no house.
			float[] house = HOUSE_LAYOUT[i];
			// If the prosperity level is too low or high for this house, skip drawing it
			if(prosperity < house[MIN_PROSPERITY] || prosperity > house[MAX_PROSPERITY]){
				continue;
			}
			// Select the left or right house
			Image img = house[SPRITE] == LEFT_HOUSE ? HOUSE_LEFT_IMAGE : HOUSE_RIGHT_IMAGE;
			// Get the size of the image
			int width = (int) (img.getWidth(null) * house[SCALE_FACTOR]);
			// With scale 1.2, a 28x24 base becomes 33x28 (33.6 and 28.8 truncated).
			int height = (int) (img.getHeight(null) * house[SCALE_FACTOR]);
			// Center image horizontally and down off the ground
			int x = (int) (center.x + house[H_LOCATION] * converter.getTileWidth() - width/2);
			// Each house's bottom centre is placed at the tile centre, shifted by the row's
			// fractions of the tile size.
			int y = (int) (center.y + house[V_LOCATION] * converter.getTileHeight() - height);
			// Draw with bilinear interpolation for smooth scaling
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
			// Draw the house sprite
			g.drawImage(img, x, y, width, height, null);
		}
	}

	@Override
	public void drawMini(Graphics2D g, Coordinates coords, CoordinateConverter converter) {
		if (!this.town.isActive()) {
			// Don't draw towns symbols on the minimap, if they are not active.
			return;
		}
		// Inactive towns have returned before this point, so their minimap tile stays unpainted
		// here.
		Shape tileShape = converter.mapRectToScreen(coords.getX(), coords.getY(), 1, 1);
		g.setColor(getColor());
		g.fill(tileShape);
	}
	
	@Override
	public void drawQueryInfo(Graphics2D g, Rectangle region) {
		if (this.town.isActive()) {
			// Fetch the town info.
			int x = region.x;
			int y = region.y + 15;
			g.setColor(Color.black);
			g.drawString("Town", x, y);
			y += 15;
			g.drawString("Population: " + this.town.getPopulation(), x, y);
			y += 15;
		
		} else {
			// The town is not active.
			if (town.isUnlocked()) {
				// The town has been unlocked, but not activated yet.
				// Draw some information that reflects this.
				int x = region.x;
				int y = region.y + 15;
				g.setColor(Color.black);
				g.drawString("There used to be a town here,", x, y);
				g.drawString("and it will come back soon.", x, y + 15);
				
			} else {
				// The town has not been unlocked yet.
				int x = region.x;
				int y = region.y + 15;
				g.setColor(Color.black);
				g.drawString("Future location of a town.", x, y);
			}
		}
	}
	
	@Override
	public Dimension getQuerySize() {
		if(this.town.isActive()){
			// 45 pixels fits the two lines of an active town, drawn at 15 and 30.
			return new Dimension(200, 45);
		}else{
			return new Dimension(200, 30);
		}
	}
	
	@Override
	public boolean drawUnderlyingTileInfo() {
		return false;
	}
}
