/*
 * Builds the game screen's widgets on a new game after initialize and one step, and drives them by
 * sending mouse events straight to the components. Clicks are sent as button releases, since the
 * widgets act on those. The tests cover the overlay and tool buttons, dragging and clicking the
 * map, recentring through the minimap, and the menus' drawing and slide buttons.
 */
package hectare.view.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import hectare.model.Coordinates;
import hectare.model.GameState;
import hectare.view.IsoPoint;
import hectare.view.ScreenPoint;
import hectare.view.SlideShow;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.Before;
import org.junit.Test;

/**
 * The game screen's widgets, driven by mouse events as the player drives them.
 */
public class WidgetsTest {

	private GameState state;
	private IsoView view;

	@Before
	public void newGame() {
		state = new GameState("/maps/world2.txt");
		state.initialize();
		state.step();
		// A 1024 by 688 view, so its centre pixel is (512, 344).
		view = new IsoView(1024, 688, state);
	}

	private static void mouse(Component c, int id, int x, int y) {
		// dispatchEvent delivers the event even though the component is not shown in any window.
		c.dispatchEvent(new MouseEvent(c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1));
	}

	private static void click(Component c, int x, int y) {
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y);
	}

	/**
	 * The iso position under the view's centre pixel, which shows where the map is scrolled to.
	 */
	private IsoPoint centre() {
		return view.getCurrentConverter().getIsoPosition(512, 344);
	}

	@Test
	public void overlayButtonsSwitchTheOverlayOnAndOff() {
		TopBar bar = new TopBar(1024, 40, state, view);
		assertNull(view.getCurrentOverlay());
		// The buttons at x 600, 750 and 900 choose the wind, temperature and nutrient overlays.
		// Clicking the one already chosen switches the overlay off.
		click(bar, 600, 20);
		assertSame(IsoView.WIND_OVERLAY, view.getCurrentOverlay());
		click(bar, 750, 20);
		assertSame(IsoView.TEMP_OVERLAY, view.getCurrentOverlay());
		click(bar, 900, 20);
		assertSame(IsoView.NUTRIENT_OVERLAY, view.getCurrentOverlay());
		click(bar, 900, 20);
		assertNull(view.getCurrentOverlay());
	}

	@Test
	public void theToolbarRefusesALockedToolAndSelectsAnUnlockedOne() {
		Toolbar bar = new Toolbar(874, 80, 300, state);
		assertEquals("Query", state.getCurrentTool().getDisplayName());
		// The button at x 480 belongs to a locked tool, so the click leaves Query current; the one
		// at x 410 selects Rain.
		click(bar, 480, 40);
		assertEquals("Query", state.getCurrentTool().getDisplayName());
		click(bar, 410, 40);
		assertEquals("Rain", state.getCurrentTool().getDisplayName());
	}

	@Test
	public void theMapStartsOnTownAScrollsWhenDraggedAndAppliesToolsOnClick() {
		Coordinates a = state.getWorld().getInitTownLoc();
		assertEquals(a.getX(), centre().x, 1);
		assertEquals(a.getY(), centre().y, 1);

		IsoPoint before = centre();
		// Dragging 100 pixels left moves the centre by 1.5625 in both iso x and y. The release
		// that ends the drag applies no tool, so nothing is queried.
		mouse(view, MouseEvent.MOUSE_MOVED, 500, 300);
		mouse(view, MouseEvent.MOUSE_DRAGGED, 400, 300);
		click(view, 400, 300);
		assertEquals(before.x + 1.5625f, centre().x, 1e-3);
		assertEquals(before.y + 1.5625f, centre().y, 1e-3);
		assertNull(state.getWorld().getQueryLocation());

		// A plain move and release at the centre applies the current Query tool to the tile under
		// it.
		mouse(view, MouseEvent.MOUSE_MOVED, 512, 344);
		click(view, 512, 344);
		IsoPoint p = centre();
		assertEquals(new Coordinates((int) p.x, (int) p.y), state.getWorld().getQueryLocation());
	}

	@Test
	public void aClickOnTheMinimapRecentresTheMap() {
		Minimap minimap = new Minimap(300, 150, view);
		// the minimap's tiles are 3 by 1.5 pixels, so iso (20, 80) lies at (150, 30)
		mouse(minimap, MouseEvent.MOUSE_PRESSED, 150, 30);
		assertEquals(20, centre().x, 0.1);
		assertEquals(80, centre().y, 0.1);

		// recentred on the corner (0, 0), a click beside the map picks no tile
		mouse(minimap, MouseEvent.MOUSE_PRESSED, 1, 75);
		// A point three tiles beyond the map's corner, so it lies beside the drawn map.
		ScreenPoint offTheMap = view.getCurrentConverter().getScreenPosition(-3, -3, 0);
		mouse(view, MouseEvent.MOUSE_MOVED, (int) offTheMap.x, (int) offTheMap.y);
		click(view, (int) offTheMap.x, (int) offTheMap.y);
		assertNull(state.getWorld().getQueryLocation());
	}

	@Test(timeout = 20000)
	public void theMainMenuStillDrawsAfterSwingDisposesItsGraphics() {
		MainMenu menu = new MainMenu(1024, 768);
		// Swing paints a widget through getGraphics and disposes what it got
		menu.getGraphics().dispose();
		BufferedImage screen = new BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB);
		menu.paint(screen.getGraphics());
		// The menu is still drawn into the image after the dispose; the pixel at (5, 5) holds the
		// colour 0x2c4a30.
		assertEquals(0x2c4a30, screen.getRGB(5, 5) & 0xffffff);
	}

	@Test(timeout = 20000)
	public void aClickThatChangesTheButtonsWaitsUntilTheMenuIsDrawn() throws Exception {
		// The click below runs on another thread while the menu is still painting its buttons.
		SlideShow show = new SlideShow("instructions.txt");
		// An array, so the anonymous subclass can store the thread it starts.
		Thread[] clicker = new Thread[1];
		SlideShower shower = new SlideShower(1024, 768, show) {
			@Override
			protected void drawButton(Graphics2D g, String object, Shape s) {
				super.drawButton(g, object, s);
				// Only the first button drawn starts the click, so later buttons are drawn
				// normally.
				if (clicker[0] == null) {
					// Next, clicked mid-draw from another thread, adds the Previous button
					clicker[0] = new Thread(() -> click(this, 768, 729));
					clicker[0].start();
					try {
						// The wait is capped at 500 ms so painting goes on even if the click is
						// held back until drawing ends; the join after paint then waits for it in
						// full.
						clicker[0].join(500);
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
				}
			}
		};
		shower.paint(new BufferedImage(1024, 768, BufferedImage.TYPE_INT_RGB).getGraphics());
		clicker[0].join();
		// The Next click did take effect, so the show has left its first slide.
		assertFalse(show.isBeginning());
	}

	@Test
	public void theInstructionsPageWithNextAndPrevious() {
		SlideShow show = new SlideShow("instructions.txt");
		SlideShower shower = new SlideShower(1024, 768, show);
		// Counts the slides visited, and how many of them have an image.
		int slides = 1, images = 0;
		while (true) {
			SlideShow.Slide slide = show.getSlide();
			assertFalse(slide.getTitle().isEmpty());
			assertFalse(slide.getText().isEmpty());
			images += slide.getImage() != null ? 1 : 0;
			if (show.isEnd()) {
				break;
			}
			// (768, 729) is where the Next button sits, and each click moves one slide forward.
			click(shower, 768, 729);
			slides++;
		}
		// At least one slide has an image and at least one does not.
		assertTrue(slides > images && images > 0);

		// there is no Next button on the last slide
		SlideShow.Slide last = show.getSlide();
		click(shower, 768, 729);
		assertSame(last, show.getSlide());

		// (256, 729) is the Previous button, which takes the show back from its last slide.
		click(shower, 256, 729);
		assertFalse(show.isEnd());
		assertNotNull(show.getSlide().getTitle());
	}
}
