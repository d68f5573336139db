/*
 * Shows a loading screen while a game is prepared. It draws a black background, a status message,
 * a "LOADING:" label and a bar inside an outline. The outline is INITIAL_STEPS pixels wide and the
 * filled part is barLength pixels wide. barUpdate sets the length, and the message is chosen from
 * how far the bar has filled.
 */
package hectare.view.widgets;

import hectare.model.GameState;
import hectare.view.Widget;
import hectare.view.utilities.DrawUtilities;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class LoadScreen extends Widget {
	private static final long serialVersionUID = 1L;
	private int barLength = 0;
	private List<String> messages = new ArrayList<String>();
	/**
	 * Width of the bar outline in pixels, and the divisor for progress; the short constructor sets
	 * it to 0.
	 */
	private int INITIAL_STEPS;
	private int TEXT_HEIGHT;
	private GameState gameState;
	
	public LoadScreen(int width, int height, GameState state) {
		this(width,height, state, 0);
	}
	
	public LoadScreen(int width, int height, GameState state, int initialSteps) {
		super(width,height);
		messages.add("Cooling Molten Rock");
		messages.add("Reticulating Splines");
		messages.add("Raising Mountains");
		messages.add("Initializing Cloud Fluff");
		messages.add("Fertilizing Ground");
		messages.add("Planting Trees");
		messages.add("Removing All Mammoths");
		messages.add("Developing Civilization");
		
		INITIAL_STEPS = initialSteps;
		TEXT_HEIGHT = getHeight()/2;
		gameState = state;
	}
	
	@Override
	protected void draw(Graphics2D g) {
		/*Draw a black background */
		g.setColor(Color.black);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		
		/* Draw the text */
		g.setColor(Color.white);
		DrawUtilities.drawCenteredString(g, getMessage(),new Rectangle(0,0,getWidth(),TEXT_HEIGHT));
		DrawUtilities.drawCenteredString(g, "LOADING:",new Rectangle(0,0,getWidth(),TEXT_HEIGHT+40));
		// The outline is one pixel wider than the 40-pixel fill, so a bar of INITIAL_STEPS pixels,
		// starting one pixel in, reaches its edge.
		Rectangle outlineRect = DrawUtilities.getCenteredRect(INITIAL_STEPS, 41, new Rectangle(0,0,getWidth(),TEXT_HEIGHT+100));
		g.draw(outlineRect);
		g.fillRect(outlineRect.x+1,outlineRect.y+1,barLength,40);
	}
	
	protected String getMessage() {
		// With INITIAL_STEPS 0 and barLength 0 this is NaN, which casts to index 0, so the first
		// message shows.
		double progress = ((double)barLength)/INITIAL_STEPS;
		int messageIndex = (int)Math.floor(progress*messages.size());
		// Example: 100 steps, barLength 50 gives floor(0.5 * 8) = 4, "Fertilizing Ground"; a full
		// bar gives 8, clamped here to 7.
		messageIndex = Math.min(messageIndex,messages.size()-1);
		return messages.get(messageIndex);
	}
	
	public void barUpdate(int length) {
		barLength = length;
	}
	
	public GameState getState() {
		return gameState;
	}
	
}
