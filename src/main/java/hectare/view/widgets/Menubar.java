/*
 * The in-game bar holding a single "Menu" button that fills the widget less a 10-pixel margin;
 * clicking it opens the pause menu.
 */
package hectare.view.widgets;

import hectare.Hectare;

import java.awt.Shape;

/**The menubar shown during a game */
public class Menubar extends AbstractMenuWidget<String> {
	private static final long serialVersionUID = 1L;
	private final String PAUSE = "Menu";
	private final int BUTTON_PADDING = 10;
	private final int BUTTON_WIDTH,BUTTON_HEIGHT;
		
	public Menubar(int width, int height) {
		super(width, height);
		
		BUTTON_WIDTH = width - BUTTON_PADDING * 2;
		BUTTON_HEIGHT = height - BUTTON_PADDING * 2;
		
		/* Pause - The first and only button. */
		newCenteredButton(PAUSE, BUTTON_WIDTH, BUTTON_HEIGHT, BUTTON_PADDING, BUTTON_PADDING);
		
	}
	
	@Override
	protected void buttonWasClicked(String object, Shape s) {
		// Compared by reference with the same constant passed when the button was created.
		if(object == PAUSE)
			Hectare.showPauseMenu();
	}

}
