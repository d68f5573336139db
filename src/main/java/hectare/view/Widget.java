package hectare.view;

import hectare.view.utilities.DrawUtilities;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Paints through an ARGB back buffer allocated once at the construction size; resizing does not
 * reallocate it.
 */
public abstract class Widget extends JPanel {
	private static final long serialVersionUID = 1L;
	private Image backbuffer;
	private Graphics2D canvas;
	
	public Widget(int width, int height) {
            Dimension size = new Dimension(width, height);
            setSize(size);
            setPreferredSize(size);
            backbuffer = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
            canvas = (Graphics2D) backbuffer.getGraphics();
            canvas.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            DrawUtilities.selectDefaultFont(canvas);
	}
	
	/**
	 * Hands out a new graphics on the back buffer, so outside drawing lands in the buffer and shows
	 * on the next paint. Swing disposes what it gets here, so the canvas itself is never handed out.
	 */
	@Override
	public Graphics getGraphics() { return canvas.create(); }
	
	@Override
	public void repaint() {
            if (isEnabled()) {
                super.repaint();
            }
	}
	
	@Override
	public void update(Graphics g) {
            paint(g);
	}
	
	@Override
	public void paint(Graphics g) {
            // A disabled widget still shows the buffer's last contents; draw adds to the buffer
            // without clearing it, so subclasses call clearAll when needed.
            if (isEnabled()) {
                draw(canvas);
            }
            g.drawImage(backbuffer, 0, 0, this);
	}
	
	protected abstract void draw(Graphics2D g);
	
	protected void clearAll() {
            Composite oldcomposite = canvas.getComposite();
            Composite clear = AlphaComposite.Clear;
            // The Clear composite makes the pixels fully transparent; the old composite is
            // restored so later drawing blends normally.
            canvas.setComposite(clear);
            canvas.fillRect(0, 0, getWidth(), getHeight());
            canvas.setComposite(oldcomposite);
	}
}
