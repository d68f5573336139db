package hectare.view.widgets;

import hectare.Hectare;
import hectare.view.utilities.DialogUtilities;
import hectare.view.utilities.DrawUtilities;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;

/**
 * 
 * Widget that displays a modal pause menu
 */

public class PauseMenu extends AbstractMenuWidget<String> {
    /** Default Version */
    private static final long serialVersionUID = 1L;

    /** Used to resume the game */
    private Shape unPause;

    /** Used to save the game */
    private Shape saveGame;

    /** Used to view the instructions */
    private Shape instructions;

    /** Used to return to the main menu */
    private Shape mainMenu;

    /** The height of the title */
    private final int TITLE_HEIGHT = 100;

    /** Padding passed for each button */
    private final int BUTTON_PADDING = 50;

    /** The constants for the picture */
    private final String TITLE = "Pause Menu";
    /**
     * These labels are the button text and also the object handed to buttonWasClicked, which
     * ignores them and matches on the shape instead.
     */
    private final String UNPAUSE = "Resume Game";
    private final String SAVE = "Save Game";
    private final String INSTRUCT = "Instructions";
    private final String MENU = "Main Menu";

    public PauseMenu(int width, int height) {
        super(width, height);

        int BUTTON_WIDTH = 150;
        int BUTTON_HEIGHT = 50;

        // Shapes for the buttons; the first one leaves room for the title
        unPause = newCenteredButton(UNPAUSE, BUTTON_WIDTH, BUTTON_HEIGHT,
                BUTTON_PADDING, TITLE_HEIGHT);
        saveGame = newCenteredButton(SAVE, BUTTON_WIDTH, BUTTON_HEIGHT,
                BUTTON_PADDING, 0);
        instructions = newCenteredButton(INSTRUCT, BUTTON_WIDTH,
                BUTTON_HEIGHT, BUTTON_PADDING, 0);
        mainMenu = newCenteredButton(MENU, BUTTON_WIDTH, BUTTON_HEIGHT,
                BUTTON_PADDING, 0);
    }

    @Override
    protected void drawBackground(Graphics2D g) {
        clearAll();

        // setOpacity returns the previous composite, so the background is drawn at 75 % opacity
        // and the caller can restore the old composite.
        Composite oldComposite = DrawUtilities.setOpacity(g, 0.75f);
        super.drawBackground(g);

        // The composite is restored before the title is drawn, so the title is drawn at full
        // opacity.
        g.setComposite(oldComposite);

        // draw the title
        g.setColor(Color.white);
        DrawUtilities.drawCenteredString(g, TITLE, new Rectangle(0, 0,
                this.getWidth(), TITLE_HEIGHT));
    }

    @Override
    protected void buttonWasClicked(String object, Shape s) {
        // Shapes are compared by reference against the instances kept from the constructor. An
        // equal but distinct shape would not match.
        if (s == unPause) {
            Hectare.popLayer();

        } else if (s == saveGame) {
            // This widget is passed as the dialog's parent.
            DialogUtilities.promptForSaveGame(this);

        } else if (s == instructions) {
            Hectare.showInstructions();

        } else if (s == mainMenu) {
            DialogUtilities.promptForEndGame(this);

        }
    }
}
