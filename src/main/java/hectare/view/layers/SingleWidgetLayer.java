/*
 * Layer holding one widget centered in its bounds; it does nothing per tick, and subclasses reach
 * the widget through getWidget.
 */
package hectare.view.layers;

import hectare.view.Layer;
import hectare.view.Widget;
import hectare.view.utilities.DrawUtilities;

import java.awt.Rectangle;

/**
 * A basic layer. Show only one widget on the screen.
 *
 */
public class SingleWidgetLayer<W extends Widget> extends Layer {

	private static final long serialVersionUID = 1L;

	private final W widget;

	public SingleWidgetLayer(int x, int y, W w) {
		super(x, y);
		widget = w;

		// Example: a 200x100 widget in an 800x600 rectangle at 0,0 lands at 300,250.
		Rectangle r = DrawUtilities.getCenteredRect(w.getWidth(), w.getHeight(), getBounds());
		add(widget, r.x, r.y);
	}

	@Override
	public void tick(long elapsedMilliseconds) {
		//Do nothing
	}
	
	public W getWidget() {
		return widget;
	}
}
