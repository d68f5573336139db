package hectare.view.layers;

import hectare.Debug;
import hectare.model.GameState;
import hectare.view.Layer;
import hectare.view.NotificationSystem;
import hectare.view.utilities.DrawUtilities;
import hectare.view.widgets.IsoView;
import hectare.view.widgets.Menubar;
import hectare.view.widgets.Minimap;
import hectare.view.widgets.Toolbar;
import hectare.view.widgets.TopBar;

import java.awt.Graphics;
import java.awt.Graphics2D;

/**
 * A game layer. This includes 5 parts,
 *  - the view of the current game
 *  - a minimap
 *  - a menubar
 *  - a toolbar
 *  - a top bar
 *
 */
public class GameLayer extends Layer {

	private static final long serialVersionUID = 1L;

	//Model viewed by the layer
	private final GameState state_;

	//Appearance
	private IsoView isoView;
	private Minimap minimap;
	private Toolbar toolbar;

	//Size & position
	private final int TOOLBAR_HEIGHT 	= 80;
	private final int MINIMAP_HEIGHT 	= 150;
	private final int MENUBAR_WIDTH  	= 150;
	private final int TOPBAR_HEIGHT 	= 40;

	private final int TOOLBAR_DISPLACEMENT_X;
	private final int TOOLBAR_DISPLACEMENT_Y;
	
	/**
	 * Get a game layer for the given size and model.
	 * @param x - size of the layer in x
	 * @param y - size of the layer in y
	 * @param state - state of the game to view
	 */
	public GameLayer(int x, int y, GameState state) {
		super(x, y);

		//Initialize the constants for the layer
		state_ = state;

		//First create the widgets
		isoView = new IsoView(x, y-TOOLBAR_HEIGHT, state_);
		// The minimap is 2*MENUBAR_WIDTH wide (300 px) and 150 px tall. It follows isoView, so
		// isoView has to be built first.
		minimap = new Minimap(2*MENUBAR_WIDTH, MINIMAP_HEIGHT, isoView);
		// The toolbar spans the width left of the menubar. With x = 1024 it is 874 px wide, and
		// the right 150 px go to the menubar.
		toolbar = new Toolbar(x - MENUBAR_WIDTH, TOOLBAR_HEIGHT, 2*MENUBAR_WIDTH, state_);
		Menubar menubar = new Menubar(MENUBAR_WIDTH, TOOLBAR_HEIGHT);
		TopBar topBar = new TopBar(x, TOPBAR_HEIGHT, state_, isoView);

		//Now place them in the layer
		add(isoView, 0, 0);

		// These offsets are kept in fields because paint() draws the toolbar mouse-over at the
		// same offset the toolbar was added at.
		TOOLBAR_DISPLACEMENT_X = 0;
		TOOLBAR_DISPLACEMENT_Y = y - TOOLBAR_HEIGHT;
		add(toolbar, TOOLBAR_DISPLACEMENT_X, TOOLBAR_DISPLACEMENT_Y);
		add(menubar, x - MENUBAR_WIDTH, y - TOOLBAR_HEIGHT);
		// The minimap sits 5 px from the left and bottom edges. It is taller than the toolbar, so
		// with y = 768 it starts at 613, above the toolbar's top at 688.
		add(minimap, 5, y - MINIMAP_HEIGHT - 5);
		add(topBar, 0, 0);

		//The notification system needs the map handlers
		NotificationSystem ns = NotificationSystem.getInstance();
		// The notification system is a single shared instance. Each new GameLayer replaces its
		// handlers with its own widgets.
		ns.setMapHandler(isoView);
		ns.setMinimapHandler(minimap);

		Debug.write(this, "GameLayer created");
	}

	/**
	 * Call one iteration on the model
	 */
	public void tick(long elapsedMilliseconds) {
		//Call one iteration if we just waited to get to 100% of the frame
		double interp = state_.getStepInterpolation();
		// The model steps only when interpolation is exactly 1. Any value below it skips this
		// tick.
		if (interp == 1) {
			state_.step();
		}
	}

	/**
	 * Returning false tells Swing that children may overlap, as the minimap and top bar do over
	 * isoView.
	 */
	public boolean isOptimizedDrawingEnabled() {
		return false;
	}

	public void paint(Graphics g) {
		// Children are painted first, so notifications and the toolbar mouse-over land on top of
		// them.
		super.paint(g);

		//Draw the graphics for the mouseover effects
		DrawUtilities.selectDefaultFont((Graphics2D) g);
		NotificationSystem.getInstance().paint((Graphics2D) g);
		toolbar.drawMouseOver((Graphics2D)g, TOOLBAR_DISPLACEMENT_X, TOOLBAR_DISPLACEMENT_Y);
	}

	/**
	 * Get the state of the game viewed in this layer
	 * @return the game state
	 */
	public GameState getState() {
		return state_;
	}
}
