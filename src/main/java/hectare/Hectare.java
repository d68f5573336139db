package hectare;

import hectare.model.GameState;
import hectare.view.Layer;
import hectare.view.MainWindow;
import hectare.view.SlideShow;
import hectare.view.layers.GameLayer;
import hectare.view.layers.LoadGameLayer;
import hectare.view.layers.NewLoadLayer;
import hectare.view.layers.SavingLayer;
import hectare.view.layers.SingleWidgetLayer;
import hectare.view.utilities.DialogUtilities;
import hectare.view.widgets.LoseGameMenu;
import hectare.view.widgets.MainMenu;
import hectare.view.widgets.PauseMenu;
import hectare.view.widgets.SlideShower;
import hectare.view.widgets.WaitingScreen;
import hectare.view.widgets.WinGameMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Stack;

/** 
 * Main executable class. This is the entry point for the game.
 */
public abstract class Hectare {

	/* The layers that are currently in the user interface. The top one
	 * is the one that will receive input and be displayed. */
	private static Stack<Layer> layers = new Stack<Layer>();

	/** The interface window. */
	private static MainWindow window;

	/* These could be magical constants or read from a file or command line
	 * arguments, but for now we use constants. */
	private static final int VIEW_WIDTH = 1024;
	private static final int VIEW_HEIGHT = 768;
	private static final boolean EASTER_EGGS = true;
	private static final boolean MUSIC_ON = true;
	private static final String INITIAL_MAP = "/maps/world2.txt";

	/** The time of the last tick. */
	private static long lastTime_;

	/** Reference to the game layer, so that queries can be made. */
	private static GameLayer gameLayer_;
	
	/**
	 * Adds the given layer to the active set.
	 */
	public static void pushLayer(Layer l) {
		// disable the previous layer
		if (Hectare.layers.size() > 0)
			Hectare.layers.peek().setEnabled(false);

		// enable the new layer
		layers.push(l);
		window.add(l, 0);
	}

	/**
	 * Removes the top menu layer.
	 */
	public static void popLayer() {
		// remove the layer from the window
		Layer l = layers.pop();
		window.remove(l);

		// re-enable the new top layer
		if (Hectare.layers.size() > 0)
			Hectare.layers.peek().setEnabled(true);
	}

	/**
	 * Gives the top layer.
	 */
	public static Layer peekLayer() {
		return Hectare.layers.peek();
	}

	/**
	 * Gives the number of layers currently active.
	 */
	public static int layerSize() {
		return Hectare.layers.size();
	}

	/**
	 * Main executable entry point. This will initialize the game engine and then
	 * enter the main loop.
	 */
	public static void main(String[] args) {
		Debug.setEnabled(true);
		Debug.write(Hectare.class, "Starting Hectare");

		initializeView();
		startMainLoop();
	}

	/**
	 * Creates a state from the initial map and shows the new game layer
	 * for it.
	 */
	public static void startGame() {
		GameState state = new GameState(Hectare.INITIAL_MAP);
		pushLayer(new NewLoadLayer(VIEW_WIDTH, VIEW_HEIGHT, state));
	}

	/**
	 * Launches the game with the given state.
	 */
	public static void startGame(GameState state) {
		Hectare.gameLayer_ = new GameLayer(VIEW_WIDTH, VIEW_HEIGHT, state);
		pushLayer(Hectare.gameLayer_);
	}

	/**
	 * End the game and show the win screen.
	 */
	public static void winGame() {
		// put the end game screen widgets together
		WinGameMenu w = new WinGameMenu(VIEW_WIDTH / 2, VIEW_HEIGHT / 2);

		// release it all into a layer!
		pushLayer(new SingleWidgetLayer<WinGameMenu>(VIEW_WIDTH, VIEW_HEIGHT, w));
	}
	
	/**
	 * End the game and show the loss screen.
	 */
	public static void loseGame() {
		LoseGameMenu l = new LoseGameMenu(VIEW_WIDTH, VIEW_HEIGHT);
		pushLayer(new SingleWidgetLayer<LoseGameMenu>(VIEW_WIDTH, VIEW_HEIGHT, l));
	}
	
	/**
	 * Tell the game to pause and display the pause menu.
	 */
	public static void showPauseMenu() {
		PauseMenu m = new PauseMenu(256, 537);
		
		pushLayer(new SingleWidgetLayer<PauseMenu>(VIEW_WIDTH, VIEW_HEIGHT, m));
	}
	
	/**
	 * Tell the game to show the instructions.
	 */
	public static void showInstructions() {
		SlideShow instructions = new SlideShow("instructions.txt");
		SlideShower shower = new SlideShower(VIEW_WIDTH, VIEW_HEIGHT, instructions);
		pushLayer(new SingleWidgetLayer<SlideShower>(VIEW_WIDTH, VIEW_HEIGHT, shower));
	}
	
	/**
	 * Shows the saving layer for the given file.
	 */
	public static void save(File toSave) {
		pushLayer(new SavingLayer(VIEW_WIDTH, VIEW_HEIGHT, toSave));
	}
	
	/**
	 * Shows the loading layer for the given file.
	 */
	public static void load(File toLoad) {
		pushLayer(new LoadGameLayer(VIEW_WIDTH, VIEW_HEIGHT, toLoad));
	}
	
	/**
	 * Tells the game to pop all layers until we're back at the main menu.
	 */
	public static void backToMainMenu() {
		int count = layerSize();
		for (int i = 0; i < count - 1; i++)
			Hectare.popLayer();
	}

	/**
	 * Creates and shows the main interface.
	 */
	private static void initializeView() {
		Debug.write(Hectare.class, "Initializing interface");

		window = new MainWindow();

		MainMenu m = new MainMenu(VIEW_WIDTH, VIEW_HEIGHT);
		Hectare.pushLayer(new SingleWidgetLayer<MainMenu>(VIEW_WIDTH, VIEW_HEIGHT, m));

		window.pack();
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	/**
	 * Executes the main loop.
	 */
	private static void startMainLoop() {
		Debug.write(Hectare.class, "Running main loop");
		SoundSystem.getInstance().startMusic();

		lastTime_ = System.currentTimeMillis();

		for (;;) {
			// tick the top component
			Layer topLayer = layers.peek();
			long now = System.currentTimeMillis();
			topLayer.tick(now - lastTime_);
			lastTime_ = now;
			topLayer.repaint();

			// let the CPU work other processes for a while
			// also, don't burn CPU cycles checking when we don't need to.
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Debug.write(Hectare.class, e.getMessage());
				e.printStackTrace();
				System.exit(0);
			}
		}

	}

	/**
	 * Gets our main window's width.
	 */
	public static int getViewWidth() {
		return VIEW_WIDTH;
	}

	/**
	 * Gets our main window's height.
	 */
	public static int getViewHeight() {
		return VIEW_HEIGHT;
	}

	/**
	 * Saves the game to the given file.
	 */
	public static void saveGame(File toSave) {
		
		try (ObjectOutputStream writer = new ObjectOutputStream(new FileOutputStream(toSave))) {
			GameState state = Hectare.gameLayer_.getState();
			writer.writeObject(state);
			
			Debug.write(Hectare.class, "Game saved to " + toSave.getAbsolutePath());
			DialogUtilities.showNativeNotification(window, "Game Saved", "Your game has been saved as " + toSave.getName() + "!");
		} catch (NotSerializableException e) {
			Debug.write(Hectare.class, "Unserializable thing!");
			e.printStackTrace();
			DialogUtilities.showNativeNotification(window, "Error", "Hectare could not save your game!");
		} catch (FileNotFoundException e) {
			Debug.write(Hectare.class, "Could not open " + toSave.getAbsolutePath());
			e.printStackTrace();
			DialogUtilities.showNativeNotification(window, "Error", "Hectare could not open that file!");
		} catch (IOException e) {
			Debug.write(Hectare.class, "Error writing to " + toSave.getAbsolutePath());
			e.printStackTrace();
			DialogUtilities.showNativeNotification(window, "Error", "Hectare could not save your game!");
		}
	}
	
	/**
	 * Loads a new state for the game from the given file.
	 */
	public static void loadGame(File toLoad) {
		// load the whole state and start a game with it
		try (ObjectInputStream reader = new ObjectInputStream(new FileInputStream(toLoad))) {
			GameState state = (GameState)reader.readObject();
			startGame(state);

			Debug.write(Hectare.class, "Game loaded from " + toLoad.getAbsolutePath());
		} catch (InvalidClassException e) {
			Debug.write(Hectare.class, "Savegame too old!");
			e.printStackTrace();
			DialogUtilities.showNativeNotification(gameLayer_, "Error", "This saved game is from a different version of Hectare. It does not work in this version.");
			popLayer();
		} catch (FileNotFoundException e) {
			Debug.write(Hectare.class, "Could not open " + toLoad.getAbsolutePath());
			e.printStackTrace();
			DialogUtilities.showNativeNotification(gameLayer_, "Error", "Hectare could not open that file!");
			popLayer();
		} catch (IOException e) {
			Debug.write(Hectare.class, "Error reading " + toLoad.getAbsolutePath());
			e.printStackTrace();
			DialogUtilities.showNativeNotification(gameLayer_, "Error", "Hectare could not read that file!");
			popLayer();
		} catch (ClassNotFoundException e) {
			Debug.write(Hectare.class, "Nonexistent class in " + toLoad.getAbsolutePath());
			e.printStackTrace();
			DialogUtilities.showNativeNotification(gameLayer_, "Error", "This saved game is from a different version of Hectare. It does not work in this version.");
			popLayer();
		} catch (Exception e) {
			Debug.write(Hectare.class, "Unknown exception while loading " + toLoad.getAbsolutePath());
			e.printStackTrace();
			DialogUtilities.showNativeNotification(gameLayer_, "Error", "Hectare could not open that file!");
			popLayer();
		}
	}
	
	/**
	 * Presents a waiting screen telling that the game is paused.
	 */
	public static void pauseEverything() {
		pushLayer(new SingleWidgetLayer<WaitingScreen>(
				getViewWidth(), getViewHeight(),
				new WaitingScreen(getViewWidth(), getViewHeight(), "Hectare is paused!")
		));
	}
	
	/**
	 * Gives whether we're running with Easter eggs.
	 * 
	 * @return Whether we're running with Easter eggs.
	 */
	public static boolean isEaster() {
		return EASTER_EGGS;
	}
}
