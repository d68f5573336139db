/*
 * Runs the real game as its main method does, on a daemon thread, and checks it from the test
 * thread through three things: Hectare's static layer stack, the showing window and the debug log.
 * Standard output is redirected into a byte buffer before the start, so assertions search the log
 * text for messages. Every test ends by going back to the main menu, so a game started or a menu
 * pushed by one test does not reach the next. When the class is done, debug output is switched off
 * and the real standard output is put back.
 */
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
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The real program, started as its main method starts it, on a background thread.
 */
public class HectareTest {

	private static final String MAP = "/maps/world2.txt";
	/**
	 * Holds everything printed once startHectare swaps standard output. It is never cleared, so a
	 * contains or indexOf check also sees messages from earlier tests.
	 */
	private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
	/**
	 * The original standard output, kept so quietAgain can restore it.
	 */
	private static PrintStream stdout;

	@BeforeClass
	public static void startHectare() throws Exception {
		stdout = System.out;
		// Autoflush pushes each println into the buffer at once, so a later read of log sees it.
		System.setOut(new PrintStream(log, true));
		Thread main = new Thread(() -> Hectare.main(new String[0]));
		// A daemon thread does not keep the JVM alive after the tests end, even though the game's
		// main method does not return.
		main.setDaemon(true);
		main.start();
		// Both conditions are needed: the window may show before the main loop starts, and the
		// tests below drive that loop.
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

	/**
	 * Polls up to 100 times with 100 ms between polls, about ten seconds in all. It then checks
	 * once more, so a condition that never came true fails the test instead of passing silently.
	 */
	private static void waitFor(BooleanSupplier c) throws InterruptedException {
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
		assertTrue(c.getAsBoolean());
	}

	private static MainWindow window() {
		// Frame.getFrames also returns frames that are not showing, so only a visible MainWindow
		// counts. Before the game opens its window, this gives null.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof MainWindow && f.isShowing()) {
				return (MainWindow) f;
			}
		}
		return null;
	}

	private static Widget topWidget() {
		Layer top = Hectare.peekLayer();
		// Any other kind of layer, or an empty stack, gives null, so instanceof checks on the
		// result simply fail.
		return top instanceof SingleWidgetLayer ? ((SingleWidgetLayer<?>) top).getWidget() : null;
	}

	@Test
	public void startShowsTheMainMenuAndLoopsTheMusic() throws Exception {
		MainWindow w = window();
		assertEquals("Hectare", w.getTitle());
		// The content pane gets the preferred size that MainWindow sets from Hectare.getViewWidth
		// and getViewHeight.
		assertEquals(new Dimension(1024, 768), w.getContentPane().getSize());
		assertTrue(topWidget() instanceof MainMenu);
		// The music comes from the log: silence.wav must load and play to its end.
		waitFor(() -> log.toString().contains("Loading /music/silence.wav")
				&& log.toString().contains("Song over"));
	}

	@Test
	public void thePauseMenuStopsTheGame() throws Exception {
		GameState s = new GameState(MAP);
		s.initialize();
		Hectare.startGame(s);
		// A last update time above zero shows the running loop has stepped this state at least
		// once.
		waitFor(() -> s.getLastUpdateTime() > 0);

		Hectare.showPauseMenu();
		assertTrue(topWidget() instanceof PauseMenu);
		// This pause lets any step already under way finish before the time is recorded.
		Thread.sleep(200);
		long paused = s.getLastUpdateTime();
		Thread.sleep(1500);
		assertEquals(paused, s.getLastUpdateTime());

		Hectare.popLayer();
		// Popping the pause menu off the stack must let the game's updates resume.
		waitFor(() -> s.getLastUpdateTime() > paused);
	}

	@Test
	public void twentyThousandPeopleWinTheGame() {
		GameState s = new GameState(MAP);
		s.initialize();
		World w = s.getWorld();
		// Unlocks and builds 22 towns, each at prosperity 1. A single step is then enough to win,
		// and that step also pushes the WinGameMenu onto the running game's layer stack.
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
		// The loss may take more than one step to show, so this steps up to three times and stops
		// early once the LoseGameMenu is on top.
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
		// The first play must cache the clip, and the second must play from the cache. Comparing
		// the indexes checks that order, not just that both messages appear.
		int cached = out.indexOf("Cached sound: newtool.wav");
		assertTrue(cached >= 0);
		assertTrue(out.indexOf("Playing from cache: newtool.wav") > cached);
	}

	@Test
	public void soundsAndMusicAlsoPlayFromAJar() throws Exception {
		// The directory or jar the compiled classes came from; the test copies its sound files
		// into a new jar.
		URL classes = SoundSystem.class.getProtectionDomain().getCodeSource().getLocation();
		File jar = File.createTempFile("hectare", ".jar");
		jar.deleteOnExit();
		// Builds a temporary jar holding one sound, the music index and the one song it needs.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			for (String name : new String[] {"sounds/click.wav", "music/index.txt", "music/silence.wav"}) {
				out.putNextEntry(new JarEntry(name));
				out.write(Files.readAllBytes(Paths.get(classes.toURI()).resolve(name)));
			}
		}
		// The jar comes first and the platform loader is the parent, so hectare.SoundSystem is
		// loaded again by this loader, and its resource lookups find the jar's copies before the
		// class directory's.
		try (URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL(), classes},
				ClassLoader.getPlatformClassLoader())) {
			Class<?> sounds = loader.loadClass("hectare.SoundSystem");
			// The freshly loaded class is not the SoundSystem imported here, so it can only be
			// used through reflection.
			Object instance = sounds.getMethod("getInstance").invoke(null);
			// Confirms the lookup really resolves inside the jar, so click and startMusic below
			// read jar resources.
			assertTrue(sounds.getResource("/sounds/click.wav").toString().startsWith("jar:"));
			sounds.getMethod("click").invoke(instance);
			sounds.getMethod("startMusic").invoke(instance);
			// Private fields, opened with setAccessible, show that the click was cached and that
			// the music started.
			Field cache = sounds.getDeclaredField("clipCache_"), music = sounds.getDeclaredField("music_");
			cache.setAccessible(true);
			music.setAccessible(true);
			assertTrue(((Map<?, ?>) cache.get(instance)).containsKey("click.wav"));
			assertTrue(music.get(instance) != null);
			sounds.getMethod("reset").invoke(null);
		}
	}
}
