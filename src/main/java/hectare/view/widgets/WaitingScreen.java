package hectare.view.widgets;

import hectare.view.Widget;
import hectare.view.utilities.DrawUtilities;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Draws a full screen rectangle with a message, to let the user know
 * they're waiting.
 */
public class WaitingScreen extends Widget {
	
	private static final long serialVersionUID = 1L;
	
	private final String TEXT;

	public WaitingScreen(int width, int height, String text) {
		super(width, height);
		
		TEXT = text;
	}
	
	@Override
	protected void draw(Graphics2D g) {
	
		clearAll();
		
		// Draw background
		Composite oldComposite = DrawUtilities.setOpacity(g, 0.75f);
		
		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		g.setComposite(oldComposite);
		
		// Draw text
		g.setColor(Color.white);
		DrawUtilities.drawCenteredString(g, TEXT, new Rectangle(0, 0, getWidth(), getHeight()));
	}
	
}
