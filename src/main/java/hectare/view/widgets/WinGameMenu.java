/*
 * Shows the victory screen once the game is won: a translucent backdrop with a title and subtitle,
 * and buttons to keep playing, go back to the main menu or quit. Continuing pops this layer off
 * the stack; the other two buttons only open confirmation dialogs and leave the choice to them.
 */
package hectare.view.widgets;

import hectare.Hectare;
import hectare.view.utilities.DialogUtilities;
import hectare.view.utilities.DrawUtilities;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

public class WinGameMenu extends AbstractMenuWidget<String> {
	
	private static final long serialVersionUID = 1L;
	
	private Shape saveGame;
	private Shape continueGame;
	private Shape mainMenu;
	private Shape quitGame;
	
	/**
	 * Heights of the title band and, directly below it, the subtitle band, measured from the top
	 * of the widget.
	 */
	private final int TITLE_HEIGHT = 50;
	private final int SUBTITLE_HEIGHT = 50;
	private final int BUTTON_PADDING = 50;
	
	private final String TITLE = "You Win!";
	private final String SUBTITLE = "Your civilization has spread across the world!";
	private final String CONTINUEGAME = "Continue Game";
	private final String MAINMENU = "Main Menu";
	private final String QUITGAME = "Quit";

	public WinGameMenu(int width, int height) {
		
		super(width, height);
		
		//only buttons to continue and quit / main menu
		int BUTTON_WIDTH = 150;
		int BUTTON_HEIGHT = 50;
		
		
		// The returned shapes are stored so that buttonWasClicked can tell the buttons apart by
		// identity.
		continueGame = newCenteredButton(CONTINUEGAME, 	BUTTON_WIDTH,  	 BUTTON_HEIGHT,  BUTTON_PADDING,   100);
		mainMenu =    newCenteredButton(MAINMENU,    	BUTTON_WIDTH,    BUTTON_HEIGHT,  BUTTON_PADDING,  0);
		quitGame =    newCenteredButton(QUITGAME,    	BUTTON_WIDTH,    BUTTON_HEIGHT,  BUTTON_PADDING,  0);
	}

	@Override
	protected void drawBackground(Graphics2D g) {
		
		// The current composite is saved so that the title text is drawn fully opaque after the
		// backdrop.
		Composite opaque =  g.getComposite();
		Composite translucent = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f);
		
		// Clearing first stops the 75% opaque backdrop from building up over earlier frames.
		clearAll();
		
		g.setComposite(translucent);
		super.drawBackground(g);
		g.setComposite(opaque);
		
		g.setColor(Color.white);
		DrawUtilities.drawCenteredString(g, TITLE, new Rectangle(0, 0, getWidth(), TITLE_HEIGHT));
		DrawUtilities.drawCenteredString(g, SUBTITLE, new Rectangle(0, TITLE_HEIGHT, getWidth(), SUBTITLE_HEIGHT));
	}

	@Override
	protected void buttonWasClicked(String object, Shape s) {

		if(s == saveGame)
		{
			//save game
			DialogUtilities.promptForSaveGame(this);
		}
		else if(s == continueGame)
		{
			//continue game
			Hectare.popLayer();
		}
		else if(s == mainMenu)
		{
			//main menu
			DialogUtilities.promptForEndGame(this);
		}
		else if(s == quitGame)
		{
			//quit game
			DialogUtilities.promptForExit(this);
		}
	}
}
