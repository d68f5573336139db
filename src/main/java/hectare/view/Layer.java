/*
 * Base for transparent Swing panels with absolute layout, onto which Widgets are placed at fixed
 * pixel positions. Disabling a layer suppresses its repaint calls and passes the disabled state
 * down to every child component. Subclasses advance their state through tick.
 */
package hectare.view;

import hectare.Debug;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public abstract class Layer extends JPanel {
	private static final long serialVersionUID = 1L;
	
	public Layer(int width, int height) {
		Dimension size = new Dimension(width, height);
		setSize(size);
		setPreferredSize(size);
		setOpaque(false);
		setLayout(null); // absolute layout; add widgets using setBounds
	}
	
	public abstract void tick(long tick);
	
	protected void add(Widget w, int x, int y) {
		// Index 0 makes the new widget the first child, which Swing paints last, so it appears on
		// top.
		add(w,0);
		w.setBounds(x,y,w.getWidth(),w.getHeight());
	}
	
	protected void removeWidget(Widget w) {
		remove(w);
	}
	
	@Override
	public final void repaint() {
		if (isEnabled()) {
			super.repaint();
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            if (enabled) {
                Debug.write(this, "enabled");
            } else {
                Debug.write(this, "disabled");
            }
            // Children are switched along with the layer, so Widgets stop redrawing their buffers
            // while it is off.
            Component[] c = getComponents();
            for (int i = 0; i < c.length; i++) {
                c[i].setEnabled(enabled);
            }
	}
	
	@Override
	public void paint(Graphics g) {
            super.paint(g);
            // The hint is set after super.paint, so it affects only drawing done with g after this
            // call.
            if (g instanceof Graphics2D) {
                ((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            }
	}
}
