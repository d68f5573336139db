package hectare.view.widgets;

import hectare.model.Coordinates;
import hectare.model.Tile;
import hectare.view.CoordinateConverter;
import hectare.view.EntityDrawer;
import hectare.view.ScreenPoint;
import hectare.view.utilities.DrawUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * This class is responsible for taking the state of a queried tile and its
 * entity and putting them into a nice display for the player.
 */
class QueryDrawer {
    /** Rough / ideal size for a box to draw query content into */
    private final int DEFAULT_QUERYBOX_WIDTH = 175;
    /**
     * These defaults are used when the tile has no entity or its drawer reports a null or 0x0
     * query size. The height is three resource rows of 2 * BAR_HEIGHT each: 3 * 30 = 90.
     */
    private final int DEFAULT_QUERYBOX_HEIGHT = 90;

    /** Padding between entity content and tile content */
    private final int QUERYBOX_ENTITY_PADDING = 15;

    /** length and height of the bar in the query box */
    private final int BAR_LENGTH = 50;
    private final int BAR_HEIGHT = 15;

    /** Number of digits to display after a resource's value */
    private final int DIGITS_TO_DISPLAY = 3;

    /** Color for the text in a query */
    private final Color TEXT_COLOR = Color.black;

    /**
     * Get the size of the content box that will be take up by a query. This box
     * will be one square that is the size returned by this function.
     * 
     * @param t The tile being queried
     * @return The size of content box object
     */
    private Dimension getContentSize(Tile t) {
        // If this tile has an object, get the information, otherwise
        // take a default amount.
        if (t.getEntity() != null) {
            // Get the drawer for the object
            EntityDrawer drawer = t.getEntity().getDrawer();
            Dimension entityQuerySize = drawer.getQuerySize();

            // If the size of the drawer is not defined, re-take the default
            if (entityQuerySize == null
                    || entityQuerySize.equals(new Dimension(0, 0))) {
                // A null or empty entity size falls back to the tile-only box, even when the
                // drawer hides tile info.
                return new Dimension(DEFAULT_QUERYBOX_WIDTH,
                        DEFAULT_QUERYBOX_HEIGHT);
            }

            // otherwise, we have a size, and we need to add the entity part
            // to it.
            if (drawer.drawUnderlyingTileInfo()) {
                // Increase the height
                int height = DEFAULT_QUERYBOX_HEIGHT + entityQuerySize.height
                        + QUERYBOX_ENTITY_PADDING;

                // Keep the width
                int width = Math.max(DEFAULT_QUERYBOX_WIDTH,
                        entityQuerySize.width);

                // Example: an entity size of 200x40 gives max(175, 200) = 200 wide and 90 + 40 +
                // 15 = 145 high.
                return new Dimension(width, height);
            } else {
                // When the drawer hides tile info, the box is exactly the entity's size, with no
                // padding.
                return entityQuerySize;
            }
        } else {
            // Return the default size
            return new Dimension(DEFAULT_QUERYBOX_WIDTH,
                    DEFAULT_QUERYBOX_HEIGHT);
        }
    }

    /**
     * This function takes a double as input and returns a String object with
     * the double rounded to the specified number of digits. It fills in 0s
     * after the digit in order to make sure that like digit-numbers line up.
     * 
     * @param n The double to round
     * @param digits The number of digits to round to
     */
    private String roundToNumDigits(double n, int digits) {
        // With digits = 3, power is 1000.
        double power = Math.pow(10, digits);

        // Round back and forth
        n = n * power;
        // Example: 2.34567 becomes 2345.67, which rounds to 2346, which divides back to 2.346.
        // Math.round returns a long, which is widened back into n.
        n = Math.round(n);
        n = n / power;

        // Double.toString switches to scientific notation for magnitudes of 1e7 and above or below
        // 1e-3, so the padding below then counts from the mantissa's point.
        String str = Double.toString(n);

        // Add the appropriate number of 0s
        int point = str.lastIndexOf(".");

        // Pads to DIGITS_TO_DISPLAY decimals, not to the digits argument. Example: "2.5" (point at
        // 1) grows until its length is 5, giving "2.500".
        while (str.length() <= point + DIGITS_TO_DISPLAY) {
            str += "0";
        }

        return str;
    }

    /**
     * Draw a popup for the querying of a tile
     * 
     * @param c The coordinates of the tile queried
     * @param t The tile queried
     * @param g The graphics to draw the popup to
     * @param converter The cooridnate converter for the screen
     */
    public void drawQueryPopup(Coordinates c, Tile t, Graphics2D g,
            CoordinateConverter converter) {
        // Get the center of the tile's screen position
        ScreenPoint tileCenter = converter.tileCenter(c);

        // Get the required dimensions
        Dimension size = getContentSize(t);

        // Drawer of the tile's entity, if there is one
        EntityDrawer drawer = null;

        // Draw the bubble for content
        Rectangle r = DrawUtilities.drawBubble(g, size, tileCenter);

        // Get the positions for the stuff to be written into
        int x = r.x;
        // y moves downward as each section is drawn into the bubble.
        int y = r.y;

        // Draw the image and the like as desired by the entity
        if (t.getEntity() != null) {
            drawer = t.getEntity().getDrawer();

            // If the entity has a query size, draw the entity
            // and add some space to y
            if (drawer.getQuerySize() != null) {
                // The drawer's own height is used here, not the height from getContentSize, while
                // the width comes from the whole bubble.
                int height = drawer.getQuerySize().height;

                drawer.drawQueryInfo(g, new Rectangle(x, y, size.width, height));

                y += height + QUERYBOX_ENTITY_PADDING;
            }
        }

        // Check if we need to draw the given tile
        if (drawer == null || drawer.drawUnderlyingTileInfo()) {
            // Various dimensions of text used below for drawing bars to be
            // drawn in
            String labelWater = "Water: ";
            // Each label is measured so that all three bars start after the widest label and line
            // up in one column.
            Rectangle2D boundsWater = DrawUtilities.getStringBounds(g,
                    labelWater);
            String labelSun = "Sun: ";
            Rectangle2D boundsSun = DrawUtilities.getStringBounds(g, labelSun);
            String labelNut = "Nutrients: ";
            Rectangle2D boundsNut = DrawUtilities.getStringBounds(g, labelNut);

            // Get longest bound
            int BAR_XALIGN = (int) Math.max(boundsNut.getWidth(),
                    Math.max(boundsWater.getWidth(), boundsSun.getWidth()));

            // Draw a bar representing the amount of groundwater existing on
            // this tile
            drawBar(g, t, new Point(x + BAR_XALIGN, y), t.getGroundwater(),
                    Tile.getMinWater(), Tile.getMinGoodWater(),
                    Tile.getMaxGoodWater(), Tile.getMaxWater());

            // Set the text below the water bar to say "Water: " and to put the
            // amount of water on the tile.
            y += BAR_HEIGHT;
            // y has moved past the bar, and drawString places its baseline at y, so the label's
            // baseline sits at the bar's bottom edge.
            g.setColor(TEXT_COLOR);
            g.drawString(labelWater, x, y);

            // Draw the text representing the actual value of water
            g.drawString(
                    this.roundToNumDigits(t.getGroundwater(),
                            DIGITS_TO_DISPLAY), x + BAR_XALIGN + BAR_LENGTH
                            + BAR_HEIGHT, y);

            // Now do a similar thing for sunlight
            y += BAR_HEIGHT;
            drawBar(g, t, new Point(x + BAR_XALIGN, y), t.getSun(),
                    Tile.getMinSun(), Tile.getMinGoodSun(),
                    Tile.getMaxGoodSun(), Tile.getMaxSun());

            y += BAR_HEIGHT;
            g.setColor(TEXT_COLOR);
            g.drawString(labelSun, x, y);

            // Draw the text representing the actual value of sun
            g.drawString(
                    this.roundToNumDigits(t.getSun(), DIGITS_TO_DISPLAY), x
                            + BAR_XALIGN + BAR_LENGTH + BAR_HEIGHT, y);

            // Now do a similar thing for nutrients
            y += BAR_HEIGHT;
            // For nutrients, the upper limits are all the maximum. The bar therefore shades from
            // red toward green across the whole range, is pure green only at the maximum, and is
            // never the too-high red.
            drawBar(g, t, new Point(x + BAR_XALIGN, y), t.getNutrient(),
                    Tile.getMinNutrient(), Tile.getMaxNutrient(),
                    Tile.getMaxNutrient(), Tile.getMaxNutrient());

            y += BAR_HEIGHT;
            g.setColor(TEXT_COLOR);
            g.drawString(labelNut, x, y);

            // Draw the text representing the actual value of nutrients
            g.drawString(
                    this.roundToNumDigits(t.getNutrient(), DIGITS_TO_DISPLAY),
                    x + BAR_XALIGN + BAR_LENGTH + BAR_HEIGHT, y);
        }
    }

    /**
     * This procedure draws a mini "bar" to a graphic to indicate how much
     * resources a tile has left. The bar is BAR_LENGTH wide, and BAR_HEIGHT
     * high.
     * 
     * If the value is in the good zone, it will be green. If it is in the too
     * low zone, it will go from red to green linearly based on how far between
     * the minimum value and the minimum good value it is. If it is in the too
     * high zone, it will just be red. Black borders mark the whole bar and the
     * good zone limits.
     * 
     * @param t The tile draw
     * @param g The graphics to draw into
     * @param barPos The tl position of the drawn bar
     * @param currentAmt The value to define bar color for
     * @param minAmt The minimum over all representable resource
     * @param minGoodAmt The minimum 'good' amount of resource
     * @param maxGoodAmt The maximum 'good' amount of resource
     * @param maxAmt The maximum over all representable resource
     */
    protected void drawBar(Graphics2D g, Tile t, Point barPos,
            double currentAmt, double minAmt, double minGoodAmt,
            double maxGoodAmt, double maxAmt) {
        int x = barPos.x;
        int y = barPos.y;

        // First we need to define the bar color
        if (currentAmt < minGoodAmt) {
            // Color should be made from motion between red and green
            double hValue = ((currentAmt - minAmt) / (minGoodAmt - minAmt));

            // hValue maps 0..1 onto hues 0..1/3, red through yellow to green. Example: halfway to
            // the good minimum gives hue 1/6, which is yellow.
            g.setColor(new Color(Color.HSBtoRGB((float) (hValue / 3), 1f, 1f)));
        } else if (currentAmt > maxGoodAmt) {
            // Too much, color it red
            g.setColor(Color.red);
        } else {
            // Just right, color it green
            g.setColor(Color.green);
        }

        // Draw a bar with a length that is equal to the proportion of the
        // current amount of resource between it's defined max and min values
        // The fraction in front represents the proportion of the maximum
        // width. The fractions on the inside represent normalizing a value
        // based on a range.
        g.fillRect(x, y, (int) (BAR_LENGTH * ((currentAmt - minAmt) / (maxAmt - minAmt))),
                BAR_HEIGHT);

        // Draw the border
        g.setColor(Color.black);
        // The outline starts 1 px up and to the left of the fill. A value above maxAmt fills past
        // the outline. Example: a value at half the range fills (int) (50 * 0.5) = 25 px.
        g.drawRect(x - 1, y - 1, BAR_LENGTH, BAR_HEIGHT + 1);
        // Draw the line that indicates when the tile is getting low on a
        // resource
        g.drawRect(x - 1, y - 1, (int) (BAR_LENGTH * ((minGoodAmt - minAmt) / (maxAmt - minAmt))),
                BAR_HEIGHT + 1);
        // Draw the line that indicates when the tile has too much of a resource
        g.drawRect(x - 1, y - 1, (int) (BAR_LENGTH * ((maxGoodAmt - minAmt) / (maxAmt - minAmt))),
                BAR_HEIGHT + 1);
    }
}
