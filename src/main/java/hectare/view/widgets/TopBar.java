/*
 * Draws the strip across the top of the game screen, showing population figures as text and three
 * buttons that switch the map view's overlay. The constructor lays the buttons out from the right
 * edge. draw() reads the world totals from the shared GameState on every repaint. drawButton() and
 * buttonWasClicked() both read the IsoView's current overlay, so the highlighted button always
 * matches the overlay in use.
 */
package hectare.view.widgets;

import hectare.model.GameState;
import hectare.model.TownEntity;
import hectare.view.utilities.DrawUtilities;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

public class TopBar extends AbstractMenuWidget<String> {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Button geometry, in pixels; the vertical padding is taken off both the top and the bottom of
	 * the bar.
	 */
	private static int BUTTON_WIDTH = 150;
	private static int BUTTON_YPADDING = 8;
	private static int BUTTON_XPADDING = 10;
	
	/**
	 * Fixed left x offsets of the three text items, so they keep their positions whatever their
	 * length.
	 */
	private static int TOTPOP_XALIGN = 15;
	private static int NTOWN_XALIGN = 180;
	private static int PGOAL_XALIGN = 455;
	
	/**
	 * Labels double as button keys; clicks and highlighting compare them by reference, so
	 * addButton must receive these same instances.
	 */
	private static String WIND = "Show Wind";
	private static String TEMP = "Show Temperature";
	private static String NUTR = "Show Nutrients";
	
	private IsoView view;
	private GameState state;

	public TopBar(int width, int height, GameState state, IsoView view) {
		
		super(width, height);

		this.state = state;
		this.view = view;
		
		// For example, a bar 40 pixels high gives buttons 40 - 16 = 24 pixels tall.
		int BUTTON_HEIGHT = height - 2*BUTTON_YPADDING;
		
		// Buttons are packed against the right edge with 10 pixels before each; for a width of
		// 1000 they start at x = 520, 680 and 840.
		Rectangle toggleWindRect = new Rectangle(width - 3*BUTTON_XPADDING - 3*BUTTON_WIDTH,  BUTTON_YPADDING, 
																	  BUTTON_WIDTH, BUTTON_HEIGHT);
		Rectangle toggleTempRect = new Rectangle(width - 2*BUTTON_XPADDING - 2*BUTTON_WIDTH,  BUTTON_YPADDING, 
																	  BUTTON_WIDTH, BUTTON_HEIGHT);
		Rectangle toggleNutrRect = new Rectangle(width -    BUTTON_XPADDING -   BUTTON_WIDTH,  BUTTON_YPADDING, 
																	  BUTTON_WIDTH, BUTTON_HEIGHT);
		
		addButton(WIND, toggleWindRect);
		addButton(TEMP, toggleTempRect);
		addButton(NUTR, toggleNutrRect);
		
	}
	
	@Override
	protected void draw(Graphics2D g) {
	
		super.draw(g);
		
		//Draw the total population
		g.setColor(Color.white);
		String population = "Total population: ";
		population += TownEntity.toPopulation(this.state.getWorld().getTotalProsperity());
		// The rectangle is exactly as wide as the text, so the text begins at the fixed x offset
		// and is centred only vertically within the bar.
		Rectangle2D popBounds = DrawUtilities.getStringBounds(g, population);
		int popBoundsWidth = (int) popBounds.getWidth();
		DrawUtilities.drawCenteredString(g, population, new Rectangle(TOTPOP_XALIGN, 0, popBoundsWidth, this.getHeight()));
		
		// Draw the next town prosperity
		int townUnlockPopulation = TownEntity.toPopulation(this.state.getWorld().getNextTownProsperity());
		String nextTown = "";
		// A negative value leaves the label empty, so nothing is drawn for the next town.
		if(townUnlockPopulation >= 0)
		{
			nextTown = "Next town unlocked at population: " + townUnlockPopulation;
		}
		Rectangle2D nTownBounds = DrawUtilities.getStringBounds(g, nextTown);
		int nTownBoundsWidth =  (int) nTownBounds.getWidth();
		DrawUtilities.drawCenteredString(g, nextTown, new Rectangle(NTOWN_XALIGN, 0, nTownBoundsWidth, this.getHeight()));
		
		// Draw the population goal if game not won
		if (!state.isWon()) {
			String popGoal = "Goal: " + state.getPopulationGoal();
			Rectangle2D pGoalBounds = DrawUtilities.getStringBounds(g, popGoal);
			int pGoalBoundsWidth =(int) pGoalBounds.getWidth();
			DrawUtilities.drawCenteredString(g, popGoal, new Rectangle(PGOAL_XALIGN, 0, pGoalBoundsWidth, this.getHeight()));
		}
	}

	@Override
	protected void drawButton(Graphics2D g, String object, Shape s) {
		
		//draw buttons which have been clicked with different color
		if(object == WIND && view.getCurrentOverlay() == IsoView.WIND_OVERLAY)
		{
			drawButtonWithColor(g, object, s, Color.yellow, Color.orange, Color.black);
		}
		else if(object == TEMP && view.getCurrentOverlay() == IsoView.TEMP_OVERLAY)
		{
			drawButtonWithColor(g, object, s, Color.yellow, Color.orange, Color.black);
		}
		else if(object == NUTR && view.getCurrentOverlay() == IsoView.NUTRIENT_OVERLAY)
		{
			drawButtonWithColor(g, object, s, Color.yellow, Color.orange, Color.black);
		}
		else
		{
			super.drawButton(g, object, s);
		}
	}

	@Override
	protected void buttonWasClicked(String object, Shape s) {
		
		// Clicking the active overlay's button turns overlays off; clicking any other selects its
		// overlay and replaces the previous one, so at most one is shown.
		if(object == WIND)
		{
			if(view.getCurrentOverlay() == IsoView.WIND_OVERLAY)
			{
				//clicked wind overlay but it was already clicked, so deactivate it
				view.setCurrentOverlay(IsoView.NO_OVERLAY);
			}
			else
			{
				view.setCurrentOverlay(IsoView.WIND_OVERLAY);
			}
		}
		else if(object == TEMP)
		{
			if(view.getCurrentOverlay() == IsoView.TEMP_OVERLAY)
			{
				//clicked temperature overlay but it was already clicked, so deactivate it
				view.setCurrentOverlay(IsoView.NO_OVERLAY);
			}
			else
			{
				view.setCurrentOverlay(IsoView.TEMP_OVERLAY);
			}
		}
		else if(object == NUTR)
		{
			if(view.getCurrentOverlay() == IsoView.NUTRIENT_OVERLAY)
			{
				//clicked nutrient overlay but it was already clicked, so deactivate it
				view.setCurrentOverlay(IsoView.NO_OVERLAY);
			}
			else
			{
				view.setCurrentOverlay(IsoView.NUTRIENT_OVERLAY);
			}
		}
	}
}
