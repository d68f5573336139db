package hectare.view.layers;

import hectare.Hectare;
import hectare.view.widgets.WaitingScreen;

import java.io.File;

/**
 * A layer for saving the game while telling the users indicating they must wait.
 *
 */
public class SavingLayer extends WaitingLayer<WaitingScreen> {
	
	private static final long serialVersionUID = 1L;

	private final File saveFile;
	
	public SavingLayer (int x, int y, File toSave) {
		super(x, y, new WaitingScreen(x, y, "Saving..."));
		
		saveFile = toSave;
		
		// Started last, once saveFile is set, because run() reads it on the background thread.
		start();
	}
	
	@Override
	public void run() {
		Hectare.saveGame(saveFile);
		// Popped from the background thread, and only after saveGame returns.
		Hectare.popLayer(); //Remove the layer when the work is done
	}

}
