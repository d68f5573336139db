package hectare.view.utilities;

import hectare.view.ScreenPoint;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.AttributedString;
import java.util.Hashtable;

/**
 * This class is a collection of useful static functions that facilitate drawing on the screen.
 */
public abstract class DrawUtilities {
	//Constants for drawing the speech bubble
	private static final int BUBBLE_PADDING = 10;
	private static final int BUBBLE_POINTER_LENGTH = 75;
	private static final int BUBBLE_POINTER_WIDTH = 20;
	private static final Color BUBBLE_BG_COLOR = new Color(250,249,192);
	private static final Color BUBBLE_STROKE_COLOR = Color.black;

	//Font cache to avoid re-loading the font each time it is used
	private static final Hashtable<String, Font> fontCache = new Hashtable<String, Font>();

	private static final String FONT_PATH = "/fonts/";

	//Default fonts
	private static final String DEFAULT_FONT = "Laffayette_Comic_Pro.ttf";
	private static final float DEFAULT_FONT_SIZE = 12.0f;

	/**
	 * Select the default font. It should be used whenever we don't really care
	 * about the font we are using.
	 * @param g - Graphics
	 **/
	public static void selectDefaultFont(Graphics2D g) {
		selectFont(g, DEFAULT_FONT);
	}

	/**
	 * Select a custom font. This loads the font from a .ttf file in the font path.
	 * This function also call g.setFont() for you.
	 * @param g - Graphics
	 * @param fontname - name of the font to use
	 */
	public static void selectFont(Graphics2D g, String fontname) {
		// The cache is keyed by file name and holds the font at its created size. The size is
		// derived on each call.
		Font f = fontCache.get(fontname);

		if (f == null) {
			try {
				//Get the font from the file
				URL url = DrawUtilities.class.getResource(FONT_PATH + fontname);
				
				// getResource returns null for a missing resource. This turns that into an
				// IOException so it takes the same path as a read failure.
				if (url == null) {
					throw new IOException("Font not found: " + fontname);
				}
				try (InputStream is = url.openStream()) {
					f = Font.createFont(Font.TRUETYPE_FONT, is);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (FontFormatException e) {
				e.printStackTrace();
			}

			//Put in font cache
			fontCache.put(fontname, f);
		}

		// Every call resets the size to 12, so selectFontSize has to come after selectFont.
		f = f.deriveFont(DEFAULT_FONT_SIZE);
		g.setFont(f);
	}

	/**
	 * Select a size for the currect font.
	 * @param g - Graphics.
	 * @param size - new size.
	 */
	public static void selectFontSize(Graphics2D g, float size) {
		g.setFont(g.getFont().deriveFont(size));
	}


	/**
	 * Draw a speech bubble of a given size starting at the given location
	 * @param g - Graphics2D, used for all the drawing
	 * @param size - size of the speech bubble
	 * @param location - location where the pointer of the bubble is
	 * @param bg - background color to fill the bubble
	 * @param border - color of the border of the bubble
	 * @return the rectangle where to draw for keeping it in the bubble
	 */
	public static Rectangle drawBubble(Graphics2D g, Dimension size, ScreenPoint location,
			Color bg, Color border, int pointerLength, int pointerWidth) {
		Object aa_setting = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		        RenderingHints.VALUE_ANTIALIAS_ON);

		//Find where to draw the bubble such that it is contained in the frame
		int x = (int)(location.x - size.getWidth()/2);
		// The body is centred over location and raised above the pointer. For location (400,300)
		// and size 200x50, x = 300 and y = 300-50-75-10 = 165.
		int y = (int)(location.y - size.getHeight() - pointerLength - BUBBLE_PADDING);

		int w = size.width;
		int h = size.height;
		int pointerX1 = (int)location.x + pointerWidth/2;
		int pointerX2 = (int)location.x - pointerWidth/2;
		// Only the left edge is clamped. The pointer base is then kept at least pointerWidth wide
		// and inside the body.
		if (x < BUBBLE_PADDING) {
			x = BUBBLE_PADDING;
			pointerX1 = Math.max(pointerX1, x + pointerWidth);
			pointerX2 = Math.max(pointerX2, x);

		}

		//Create the shape
		GeneralPath bgShape = new GeneralPath();
		// Traces a rounded rectangle padded by BUBBLE_PADDING around (x, y, w, h). It has a notch
		// down to location between pointerX1 and pointerX2 on the bottom edge.
		bgShape.moveTo(x-BUBBLE_PADDING, y);
		bgShape.quadTo(x-BUBBLE_PADDING, y - BUBBLE_PADDING, x, y - BUBBLE_PADDING);
		bgShape.lineTo(x+w, y-BUBBLE_PADDING);
		bgShape.quadTo(x+w+BUBBLE_PADDING, y - BUBBLE_PADDING, x+w+BUBBLE_PADDING, y);
		bgShape.lineTo(x+w+BUBBLE_PADDING, y +h);
		bgShape.quadTo(x+w+BUBBLE_PADDING, y +h+BUBBLE_PADDING,x+w,y+h+BUBBLE_PADDING);
		bgShape.lineTo(pointerX1, y+h+BUBBLE_PADDING);
		bgShape.lineTo((int)location.x, (int)location.y);
		bgShape.lineTo(pointerX2, y+h+BUBBLE_PADDING);
		bgShape.lineTo(x, y+h+BUBBLE_PADDING);
		bgShape.quadTo(x-BUBBLE_PADDING, y +h+BUBBLE_PADDING,x-BUBBLE_PADDING,y+h );
		bgShape.closePath();

		//Draw the shape
		g.setColor(bg);
		g.fill(bgShape);
		g.setColor(border);
		g.draw(bgShape);

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa_setting);

		//Return the space reserved for the text
		return new Rectangle(x, y, size.width, size.height);

	}

	/**
	 * Draw a speech bubble with default colors and pointers
	 * @see drawBubble()
	 */
	public static Rectangle drawBubble(Graphics2D g, Dimension size, ScreenPoint location) {
		return drawBubble(g, size, location, BUBBLE_BG_COLOR,
				BUBBLE_STROKE_COLOR, BUBBLE_POINTER_LENGTH, BUBBLE_POINTER_WIDTH);
	}

	/**
	 * Get the bounds needed to draw a string in the screen
	 * @param g - Graphics2D
	 * @param s - string to get the bounds for
	 * @return Rectangle2D - bounds of the string
	 */
	public static Rectangle2D getStringBounds(Graphics2D g, String s) {
		FontMetrics metrics = g.getFontMetrics();
		return metrics.getStringBounds(s, g);
	}

	/**
	 * Draw a string in the center of the area of the given rectangle.
	 */
	public static void drawCenteredString(Graphics2D g, String s, Rectangle bounds) {
		Rectangle2D stringBounds = getStringBounds(g, s);

		Rectangle stringRect = getCenteredRect( (int) stringBounds.getWidth(),
				(int) stringBounds.getHeight(), bounds);

		//Draw the string
		g.drawString(s, stringRect.x, stringRect.y + stringRect.height);
	}

	/**
	 * Draw a text that covers multiple lines centered in an area.
	 * All the text will be force to limit itself to the given width.
	 */
	public static void drawCenteredText(Graphics2D g, String s, Rectangle bounds) {
		//Convert the string the multiline attributed string
		AttributedString toDraw = new AttributedString(s);
		toDraw.addAttribute(TextAttribute.FONT, g.getFont());

		LineBreakMeasurer measurer = new LineBreakMeasurer(toDraw.getIterator(), g.getFontRenderContext());

		//Calculate the size needed by the whole string
		double textWidth = 0;
		double textHeight = 0;
		while (measurer.getPosition() < s.length()) {
			//Honor any forced newlines
			int forcedLinebreak = s.indexOf('\n', measurer.getPosition()+1);
			if (forcedLinebreak==-1) {
				forcedLinebreak = s.length()+1;
			}
			// This pass has to wrap with the same width and break rule as drawStyledText, or the
			// centred box will not match the drawn lines.
			TextLayout line = measurer.nextLayout((float)bounds.getWidth(), forcedLinebreak, false);
			textWidth = Math.max(textWidth, line.getBounds().getWidth());
			textHeight += line.getAscent() + line.getDescent() + line.getLeading();
		}

		//Find where the string has to be to be centered
		Rectangle textSpace = getCenteredRect((int) textWidth, (int) textHeight, bounds);
		Point2D cursor = new Point2D.Double(textSpace.x, textSpace.y);

		//Draw the styled string
		drawStyledText(g, s, toDraw, cursor, (float)bounds.getWidth());
	}

	/**
	 * Draw the given styled string line by line starting at the cursor location, wrapping
	 * it to the given width. The cursor is moved down as the lines are drawn.
	 * @param plain - string to draw as plain string
	 * @param styled - string to draw as a styled attributed string
	 * @param cursor - cursor location for the string
	 * @param width - maximum width of a line
	 */
	public static void drawStyledText(Graphics2D g, String plain, AttributedString styled, Point2D cursor, float width) {

		LineBreakMeasurer measurer = new LineBreakMeasurer(styled.getIterator(), g.getFontRenderContext());

		while (measurer.getPosition() < plain.length()) {
			//Honor any forced newlines
			int forcedLinebreak = plain.indexOf('\n', measurer.getPosition()+1);
			if (forcedLinebreak==-1) {
				forcedLinebreak = plain.length()+1;
			}
			TextLayout line = measurer.nextLayout(width, forcedLinebreak, false);
			// Ascent is added before drawing because TextLayout.draw takes the baseline. Descent
			// and leading are added after, so the caller's cursor ends below the last line.
			cursor.setLocation( cursor.getX(), cursor.getY() + line.getAscent() );
			line.draw(g, (float)cursor.getX(), (float)cursor.getY());
			cursor.setLocation(cursor.getX(), cursor.getY() + line.getDescent() + line.getLeading());
		}
	}

	/**
	 * Get the rectangle of a given size where to draw so it is centered inside
	 * the given bounds.
	 */
	public static Rectangle getCenteredRect(int width, int height, Rectangle bounds) {
		// Uses integer halves. A 101-wide rect in a 200-wide bounds at x = 0 starts at 100-50 =
		// 50.
		return new Rectangle(bounds.x + bounds.width/2 - width/2,
				bounds.y + bounds.height/2 - height/2, width, height);
	}

	/**
	 * Mix two colors together.
	 * @param factor - 0 for first color, 1 for last color
	 */
	public static Color mixColors(Color c1, Color c2, double factor) {
		// Linear blend c1 + (c2-c1)*factor. Blue and red at 0.5 give (127, 0, 127). A factor
		// outside 0..1 can push a channel out of 0..255, and then Color throws
		// IllegalArgumentException.
		return new Color( (int)(c1.getRed()   - ((c1.getRed() - c2.getRed())      * factor )),
						  (int)(c1.getGreen() - ((c1.getGreen() - c2.getGreen())  * factor)),
						  (int)(c1.getBlue()  - ((c1.getBlue() - c2.getBlue())    * factor)));
	}

	/**
	 * Change the opacity or composite alpha of the graphics and return the
	 * previous composite.
	 */
	public static Composite setOpacity(Graphics2D g, float opacity) {
		Composite oldComposite = g.getComposite();
		// Opacity must be in 0..1 or AlphaComposite throws IllegalArgumentException. Pass the
		// returned composite back to setComposite to restore it.
		Composite newComposite = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity);

		g.setComposite(newComposite);
		return oldComposite;
	}

	/**
	 * Activate anti aliasing on the graphics and return the old anti-aliasing configuration.
	 */
	public static Object enableAA(Graphics2D g) {
		// Pass the returned value to restoreAA to undo this change.
		Object oldAA = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		return oldAA;
	}

	public static void restoreAA(Graphics2D g, Object oldAA) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAA);
	}

}
