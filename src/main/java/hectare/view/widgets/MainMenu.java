/*
 * The main menu. It stretches a background image over the whole widget and shows four buttons.
 * Each button has a translucent fill and an opaque outline and label, and turns green with black
 * text under the mouse. A click compares the shape with the ones stored at construction, logs the
 * choice, plays a click sound, then starts the matching action.
 */
package hectare.view.widgets;

import hectare.Debug;
import hectare.Hectare;
import hectare.SoundSystem;
import hectare.view.utilities.DialogUtilities;
import hectare.view.utilities.DrawUtilities;
import hectare.view.utilities.ImageUtilities;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;

/**
 * The main menu.
 * Draws instructions, new game, load game and quit buttons.
 */
public class MainMenu extends AbstractMenuWidget<String> {
	
	private static final long serialVersionUID = 1L;
	
	private Shape instructionsShape,newGameShape,loadGameShape, exitGameShape;

	private final String INSTRUCTIONS = "Instructions",
		NEW_GAME = "New Game",
		LOAD_GAME = "Load Game",
		EXIT_GAME = "Quit Hectare";
	
	private final int TITLE_HEIGHT = 200;
	private final int BUTTON_WIDTH = 150, BUTTON_HEIGHT = 50, BUTTON_PADDING = 25;
	private final Image backgroundImage;
		
	public MainMenu(int width,int height) {
		super(width,height);
		
		// Only the first button is offset by the title height, leaving room at the top for the
		// background's title area.
		instructionsShape = newCenteredButton(INSTRUCTIONS, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_PADDING, TITLE_HEIGHT);
		newGameShape = newCenteredButton(NEW_GAME, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_PADDING, 0);
		loadGameShape = newCenteredButton(LOAD_GAME, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_PADDING, 0);
		exitGameShape = newCenteredButton(EXIT_GAME, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_PADDING, 0);
		
		// Loaded once here and redrawn every frame by drawBackground, scaled to the current widget
		// size.
		backgroundImage = ImageUtilities.loadImageWithoutCache("/images/menu_bg.png");
		Debug.write(this, "Loading bg image: " + backgroundImage);
	}
	
	@Override
	protected void drawBackground(Graphics2D g){
		ImageUtilities.ensureCompleteDraw(g, backgroundImage, 0, 0, getWidth(), getHeight());
	}
	
	@Override
	protected void drawButtonWithColor(Graphics2D g, String object, Shape s, Color bgColor, Color strokeColor, Color textColor) {
		// The old anti-aliasing hint is kept so it can be restored at the end; later widgets are
		// then drawn unchanged.
		Object oldAA = DrawUtilities.enableAA(g);

		Composite oldComposite = DrawUtilities.setOpacity(g, 0.75f);

		g.setColor(bgColor);
		g.fill(s);
		// The composite is restored straight after the fill, so only the background is 75% opaque
		// and the outline and text draw solid.
		g.setComposite(oldComposite);

		g.setColor(strokeColor);
		g.draw(s);
		
		g.setColor(textColor);
		DrawUtilities.drawCenteredString(g, object.toString(),  s.getBounds());
		
		DrawUtilities.restoreAA(g, oldAA);
	}
	
	@Override
	protected void drawButton(Graphics2D g, String object, Shape s) {
		// Normal state: a black fill with white outline and text.
		drawButtonWithColor(g, object, s, Color.BLACK, Color.WHITE, Color.WHITE);
	}
	
	@Override
	protected void drawMouseOverButton(Graphics2D g, String object, Shape s){
		// Mouse-over state flips to a green fill with black outline and text, so the button under
		// the pointer stands out.
		drawButtonWithColor(g, object, s, Color.GREEN, Color.BLACK, Color.BLACK);
	}
	
	@Override
	protected void buttonWasClicked(String object, Shape s) {
		// Each branch plays the click sound before its action, because some actions leave this
		// menu or open a dialog.
		if(s == instructionsShape) {
			Debug.write(this, "instructions");
			SoundSystem.getInstance().click();
			Hectare.showInstructions();
		}
		else if(s == newGameShape) {
			Debug.write(this, "new game");
			SoundSystem.getInstance().click();
			Hectare.startGame();
		}
		else if(s == loadGameShape) {
			Debug.write(this, "load game");
			SoundSystem.getInstance().click();
			DialogUtilities.promptForLoadGame(this);
		}
		else if(s == exitGameShape) {
			Debug.write(this, "exit game");
			SoundSystem.getInstance().click();
			DialogUtilities.promptForExit(this);
		}

	}
	
}
