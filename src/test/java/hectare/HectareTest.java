package hectare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import hectare.model.GameState;
import hectare.model.World;
import hectare.view.Layer;
import hectare.view.MainWindow;
import hectare.view.Widget;
import hectare.view.layers.SingleWidgetLayer;
import hectare.view.widgets.LoseGameMenu;
import hectare.view.widgets.MainMenu;
import hectare.view.widgets.PauseMenu;
import hectare.view.widgets.WinGameMenu;

import java.awt.Dimension;
import java.awt.Frame;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The real program, started as its main method starts it, on a background thread.
 */
public class HectareTest {

	private static final String MAP = "/maps/world2.txt";
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	private static PrintStream stdout;

	@BeforeClass
	public static void startHectare() throws Exception {
		stdout = System.out;
		System.setOut(new PrintStream(log, true));
		Thread main = new Thread(() -> Hectare.main(new String[0]));
		main.setDaemon(true);
		main.start();
		waitFor(() -> window() != null && log.toString().contains("Running main loop"));
	}

	@AfterClass
	public static void quietAgain() {
		Debug.setEnabled(false);
		System.setOut(stdout);
	}

	@After
	public void backToTheMainMenu() {
		Hectare.backToMainMenu();
	}

	private static void waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(c.getAsBoolean());
	}

	private static MainWindow window() {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainWindow && f.isShowing()) {
				return (MainWindow) f;
			}
		}
		return null;
	}

	private static Widget topWidget() {
		Layer top = Hectare.peekLayer();
		return top instanceof SingleWidgetLayer ? ((SingleWidgetLayer<?>) top).getWidget() : null;
	}

	@Test
	public void startShowsTheMainMenuAndLoopsTheMusic() throws Exception {
		MainWindow w = window();
		assertEquals("Hectare", w.getTitle());
		assertEquals(new Dimension(1024, 768), w.getContentPane().getSize());
		assertTrue(topWidget() instanceof MainMenu);
		waitFor(() -> log.toString().contains("Loading /music/silence.wav")
				&& log.toString().contains("Song over"));
	}

	@Test
	public void thePauseMenuStopsTheGame() throws Exception {
		GameState s = new GameState(MAP);
		s.initialize();
		Hectare.startGame(s);
		waitFor(() -> s.getLastUpdateTime() > 0);

		Hectare.showPauseMenu();
		assertTrue(topWidget() instanceof PauseMenu);
		Thread.sleep(200);
		long paused = s.getLastUpdateTime();
		Thread.sleep(1500);
		assertEquals(paused, s.getLastUpdateTime());

		Hectare.popLayer();
		waitFor(() -> s.getLastUpdateTime() > paused);
	}

	@Test
	public void twentyThousandPeopleWinTheGame() {
		GameState s = new GameState(MAP);
		s.initialize();
		World w = s.getWorld();
		for (int i = 0; i < 22; i++) {
			w.unlockTown();
			w.getTown(i).construct();
			w.getTown(i).setProsperity(1);
		}
		s.step();
		assertTrue(s.isWon());
		assertTrue(topWidget() instanceof WinGameMenu);
	}

	@Test
	public void losingEveryTownLosesTheGame() {
		GameState s = new GameState(MAP);
		s.initialize();
		World w = s.getWorld();
		w.unlockTown();
		w.getTown(0).construct();
		w.getTown(0).setProsperity(0);
		for (int i = 0; i < 3 && !(topWidget() instanceof LoseGameMenu); i++) {
			s.step();
		}
		assertTrue(topWidget() instanceof LoseGameMenu);
	}

	@Test
	public void soundsArePlayedAndThenPlayedFromTheCache() throws Exception {
		SoundSystem.getInstance().playSound("newtool.wav");
		SoundSystem.getInstance().playSound("newtool.wav");
		String out = log.toString();
		int cached = out.indexOf("Cached sound: newtool.wav");
		assertTrue(cached >= 0);
		assertTrue(out.indexOf("Playing from cache: newtool.wav") > cached);
	}
}
