/*
 * Steps a new game 300 times on a background thread, updating the load bar each step, then
 * initializes it and starts the game.
 */
package hectare.view.layers;

import hectare.Hectare;
import hectare.model.GameState;
import hectare.view.widgets.LoadScreen;

/**
 * Layer shown while a new game is prepared, until it is started
 *
 */
public class NewLoadLayer extends WaitingLayer<LoadScreen> {

	private static final long serialVersionUID = 1L;
	private final static int INITIAL_STEPS = 300;

	private final GameState state;
	
	public NewLoadLayer(int x, int y, GameState s) {
		super(x, y, new LoadScreen(x, y, s, INITIAL_STEPS));
		
		state = s;
		start();
	}
	
	public void run() {
		for (int i=0 ; i < INITIAL_STEPS ; i++) {
			state.step();
			// i runs 0 to 299, so the bar's last update is 299.
			getWidget().barUpdate(i);
		}
		state.initialize();
		Hectare.startGame(state);
	}

}
