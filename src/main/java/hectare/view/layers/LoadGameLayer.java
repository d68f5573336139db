/*
 * Shows a "Loading..." screen while a background thread hands the chosen file to Hectare.loadGame.
 */
package hectare.view.layers;

import hectare.Hectare;
import hectare.view.widgets.WaitingScreen;

import java.io.File;

/**
 * Layer shown while an existing game is loading
 *
 */
public class LoadGameLayer extends WaitingLayer<WaitingScreen> {
	
	private static final long serialVersionUID = 1L;
	
	private final File loadFile;
	
	public LoadGameLayer (int x, int y, File toLoad) {
		super(x, y, new WaitingScreen(x, y, "Loading..."));
		
		loadFile = toLoad;
		
		// Started only after loadFile is set, because run() reads it on the new thread.
		start();
	}

	@Override
	public void run() {
		Hectare.loadGame(loadFile);
	}

}
