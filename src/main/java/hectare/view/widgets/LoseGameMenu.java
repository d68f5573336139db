/*
 * A lose screen with a "You Lose" title and two buttons, Main Menu and Quit. They are drawn over
 * the superclass background at 75% opacity.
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

/**
 * The menu shown when the game is lost.
 * Draws main menu and quit buttons over a translucent background.
 */
public class LoseGameMenu extends AbstractMenuWidget<String> {
	
	private static final long serialVersionUID = 1L;
	
	private Shape mainMenu,quitGame;
	
	private final int TITLE_HEIGHT = 100, BUTTON_PADDING = 50;
	private String TITLE = "You Lose";
	private final String MAINMENU = "Main Menu", QUITGAME = "Quit";
		
	public LoseGameMenu(int width,int height) {
		super(width,height);
		
		int BUTTON_WIDTH = 150, BUTTON_HEIGHT = 50;
		
		// Only the first button gets the title height as an offset, which keeps it clear of the
		// title area.
		mainMenu = newCenteredButton(MAINMENU, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_PADDING, TITLE_HEIGHT);
		quitGame = newCenteredButton(QUITGAME, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_PADDING, 0);
		
	}
	
	@Override
	protected void drawBackground(Graphics2D g){
		Composite opaque = g.getComposite();
		Composite translucent = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f);

		// The widget is cleared first, so the translucent background does not build up over
		// earlier frames.
		clearAll();
		g.setComposite(translucent);
		super.drawBackground(g);
		// The opaque composite is restored so the title text draws at full strength.
		g.setComposite(opaque);
		g.setColor(Color.WHITE);
		
		DrawUtilities.drawCenteredString(g, TITLE,new Rectangle(0,0,getWidth(),TITLE_HEIGHT));
		
	}
	
	@Override
	protected void buttonWasClicked(String object, Shape s) {
		// Buttons are matched by reference to the shapes stored in the constructor, not by label.
		if(s == mainMenu)
			Hectare.backToMainMenu();
		else if(s == quitGame)
			DialogUtilities.promptForExit(this);
	}	
}
