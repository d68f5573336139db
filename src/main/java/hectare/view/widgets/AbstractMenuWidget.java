package hectare.view.widgets;

import hectare.Debug;
import hectare.view.Widget;
import hectare.view.utilities.DrawUtilities;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.RoundRectangle2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * An abstract widget which can be used to build menu widgets.
 * Buttons can be added to the widget and are drawn by default with rounded
 * corners.
 */
public abstract class AbstractMenuWidget<T> extends Widget {

	/**
	 * A listener for MouseEvents which tracks the mouse position and
	 * dispatches clicks on buttons.
	 */
	private final class MenuWidgetMouseListener implements MouseListener,
			MouseMotionListener {
		/**
		 * All handlers except the empty ones ignore events while disabled. They update the shared
		 * mouse Point in place.
		 */
		public void mouseClicked(MouseEvent e) {
		}

		public void mouseEntered(MouseEvent e) {
			if (!isEnabled())
				return;
			mouse.x = e.getX();
			mouse.y = e.getY();
		}

		public void mouseExited(MouseEvent e) {
			if (!isEnabled())
				return;
			// (-1, -1) marks the pointer as outside, so hit tests fail unless a button covers that
			// point.
			mouse.x = mouse.y = -1;
		}

		public void mousePressed(MouseEvent e) {
		}

		public void mouseReleased(MouseEvent e) {
			if (!isEnabled())
				return;

			mouse.x = e.getX();
			mouse.y = e.getY();

			// test to see if the user hit anything
			// if they did, then process it right away
			Shape buttonHit = null;
			// This is reassigned on every pass. Because of the break, it holds the hit button's
			// value only when buttonHit is non-null.
			T object = null;

			// Iterating a synchronizedMap requires holding its lock. The click handler runs while
			// it is still held: it may add or remove buttons, since the iterator is not used
			// afterwards, but other threads touching buttons wait until it returns.
			synchronized (buttons) {
				Debug.write(this, "Entering iteration");
				Iterator<Map.Entry<Shape, T>> buttonIterator = buttons.entrySet()
						.iterator();
				while (buttonIterator.hasNext()) {
					Map.Entry<Shape, T> entry = buttonIterator.next();

					Shape buttonTested = entry.getKey();
					object = entry.getValue();

					// When shapes overlap, the first match in HashMap order wins, and that order
					// is unspecified.
					if (buttonTested.contains(mouse)) {
						buttonHit = buttonTested;
						// Consuming the event marks it as handled for any other listeners.
						e.consume();
						break;
					}
				}

				if (buttonHit != null) {
					// process event
					buttonWasClicked(object, buttonHit);
				}
			}
			Debug.write(this, "Leaving iteration");
		}

		public void mouseDragged(MouseEvent e) {
			if (!isEnabled())
				return;
			mouse.x = e.getX();
			mouse.y = e.getY();
		}

		public void mouseMoved(MouseEvent e) {
			if (!isEnabled())
				return;
			mouse.x = e.getX();
			mouse.y = e.getY();
		}
	}

	/**
	 * default serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The color with which to fill buttons, unless they are moused over.
	 */
	private static final Color BUTTON_BG_COLOR = Color.gray;

	/**
	 * The color of the line by which to outline buttons, unless they are moused
	 * over.
	 */
	private static final Color BUTTON_STROKE_COLOR = Color.white;

	/**
	 * The default color of a button's text.
	 */
	private static final Color BUTTON_TEXT_COLOR = Color.black;

	/**
	 * The color with which to fill buttons when they are moused over.
	 */
	private static final Color BUTTON_MOUSE_OVER_BG_COLOR = Color.white;

	/**
	 * The color of the line by which to outline buttons when they are moused
	 * over.
	 */
	private static final Color BUTTON_MOUSE_OVER_STROKE_COLOR = Color.black;

	/**
	 * The default color of a button's text when it is moused over.
	 */
	private static final Color BUTTON_MOUSE_OVER_TEXT_COLOR = Color.black;

	/**
	 * The default pointer cursor.
	 */
	private static final Cursor pointerCursor = new Cursor(Cursor.HAND_CURSOR);

	/**
	 * The default cursor.
	 */
	private static final Cursor defaultCursor = new Cursor(
			Cursor.DEFAULT_CURSOR);
	/**
	 * All the buttons being displayed. Uses Shapes as keys and the object
	 * associated with the button as values.
	 */
	private final Map<Shape, T> buttons;

	/**
	 * The last known position of the mouse.
	 */
	private final Point mouse;

	/**
	 * Creates a new AbstractMenuWidget with the given width and height.
	 * 
	 * @param width
	 *            the width of the widget
	 * @param height
	 *            the height of the widget
	 */
	public AbstractMenuWidget(int width, int height) {
		super(width, height);

		buttons = Collections
				.synchronizedMap(new HashMap<Shape, T>());
		// Starts as "no known position" so nothing is highlighted before the mouse enters.
		mouse = new Point(-1, -1);

		MenuWidgetMouseListener l = new MenuWidgetMouseListener();
		this.addMouseListener(l);
		this.addMouseMotionListener(l);
	}

	/**
	 * Enables or disables the widget. When disabled, the last known mouse
	 * position is reset.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled)
			mouse.x = mouse.y = -1;
	}

	/**
	 * Retrieves the location of the mouse as a Point.
	 * 
	 * @return the location of the mouse
	 */
	public Point getMouse() {
		// This is the live Point, not a copy. Callers see later moves, and changes they make
		// affect hit tests and highlighting.
		return mouse;
	}

	/**
	 * Returns a map of all the buttons being displayed. Notice that we don't
	 * return a copy here! It's up to the caller to ensure they don't modify the
	 * map
	 * 
	 * @return a map of buttons
	 */
	public Map<Shape, T> getButtons() {
		// Callers iterating this map must synchronize on it, as mouseReleased does.
		return buttons;
	}

	/**
	 * Adds a button to the widget.
	 * 
	 * @param element
	 *            the object associated with the button
	 * @param button
	 *            the button to add.
	 */
	protected final void addButton(T element, Shape button) {
		synchronized (buttons) {
			// A shape equal to an existing key replaces that button's object, not adding a second
			// button.
			buttons.put(button, element);
		}
	}

	/**
	 * Removes a button from the widget.
	 * 
	 * @param button
	 *            the button to remove
	 */
	protected final void removeButton(Shape button) {
		synchronized (buttons) {
			Debug.write(this, "Entering removal");
			buttons.remove(button);
		}
		Debug.write(this, "Leaving removal");
	}

	/** * * HELPER METHODS FOR CREATING COMMON BUTTONS ** */

	private int nextButtonHeight = 0;

	/**
	 * Adds a basic menu button that is centered horizontally. The rectangular
	 * area containing these buttons will continue from top to bottom in the
	 * order that they are created.
	 */
	protected Shape newCenteredButton(T name, int width, int height,
			int padding, int addHeight) {
		// Corner arcs use integer division: a 100-wide button gets 25-pixel arcs.
		Rectangle r = DrawUtilities.getCenteredRect(width, height,
				new Rectangle(0, nextButtonHeight + addHeight, this.getWidth(),
						height));
		RoundRectangle2D.Float rect = new RoundRectangle2D.Float(r.x, r.y,
				r.width, r.height, r.width / 4, r.width / 4);
		// The layout cursor only grows. With addHeight 10, height 30 and padding 5, the next
		// button starts 45 lower. Removing a button does not reclaim its space.
		nextButtonHeight += addHeight + height + padding;

		this.addButton(name, rect);
		return rect;
	}

	/** * * DRAW METHODS ** */

	/**
	 * Draws all the buttons onto the screen.
	 * 
	 * @param g
	 *            the graphics object to draw to
	 */
	protected void draw(Graphics2D g) {
		// draw screen background
		drawBackground(g);

		// draw all buttons
		DrawUtilities.selectDefaultFont(g);

		// Every button containing the mouse is highlighted, and any one of them switches the
		// cursor to the hand.
		boolean mouseIsOverButton = false;
		// The map's lock is held while iterating, so a click handler cannot change the buttons
		// mid-draw.
		synchronized (buttons) {
			Iterator<Map.Entry<Shape, T>> buttonIterator = buttons.entrySet().iterator();
			while (buttonIterator.hasNext()) {
				Map.Entry<Shape, T> entry = buttonIterator.next();

				Shape s = entry.getKey();
				T object = entry.getValue();

				if (s.contains(mouse)) {
					drawMouseOverButton(g, object, s);
					mouseIsOverButton = true;
				} else {
					drawButton(g, object, s);
				}
			}
		}

		if (mouseIsOverButton) {
			// The cursor is set only when it differs, avoiding a setCursor call on every frame.
			if (this.getCursor() != pointerCursor) {
				this.setCursor(pointerCursor);
			}
		} else if (this.getCursor() != defaultCursor) {
			this.setCursor(defaultCursor);
		}
	}

	/**
	 * Draws what should appear behind the buttons.
	 * 
	 * @param g
	 *            the graphics object to draw the background to
	 */
	protected void drawBackground(Graphics2D g) {
		g.setColor(Color.black);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
	}

	/**
	 * Facilitates drawing of a button with certain colors.
	 */
	protected void drawButtonWithColor(Graphics2D g, T object, Shape s,
			Color bgColor, Color strokeColor, Color textColor) {
		// Antialiasing is restored afterwards so the caller's rendering hints are unchanged.
		Object oldAA = DrawUtilities.enableAA(g);

		g.setColor(bgColor);
		g.fill(s);
		g.setColor(strokeColor);
		g.draw(s);

		g.setColor(textColor);
		// The label is the button object's toString().
		DrawUtilities.drawCenteredString(g, object.toString(), s.getBounds());

		DrawUtilities.restoreAA(g, oldAA);
	}

	/**
	 * Draws a button in its normal state.
	 * 
	 * @param g
	 *            the graphics object to draw to
	 * @param object
	 *            the object associated with the button being drawn
	 * @param s
	 *            the shape of the button being drawn
	 */
	protected void drawButton(Graphics2D g, T object, Shape s) {
		drawButtonWithColor(g, object, s, BUTTON_BG_COLOR,
		        BUTTON_STROKE_COLOR, BUTTON_TEXT_COLOR);
	}

	/**
	 * Draws a button in its moused over state.
	 * 
	 * @param g
	 *            the graphics object to draw to
	 * @param object
	 *            the object associated with the button being drawn
	 * @param s
	 *            the shape of the button being drawn
	 */
	protected void drawMouseOverButton(Graphics2D g, T object, Shape s) {
		drawButtonWithColor(g, object, s, BUTTON_MOUSE_OVER_BG_COLOR,
		        BUTTON_MOUSE_OVER_STROKE_COLOR, BUTTON_MOUSE_OVER_TEXT_COLOR);
	}

	/**
	 * Called when a button is clicked. The object and Shape of the button that
	 * was clicked are passed as parameters.
	 * 
	 * @param object
	 *            the object associated with the button that was clicked
	 * @param s
	 *            the Shape of the button that was clicked
	 */
	protected abstract void buttonWasClicked(T object, Shape s);

}
