package hectare.view.utilities;

import hectare.Debug;
import hectare.Hectare;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * This class is a collection of useful static functions that realize common system
 * dialogs and native notification.
 */
public abstract class DialogUtilities {

	//File extension and description of saved games
	private static final String HECTARE_EXTENSION = "hex";
	private static final String HECTARE_FILE_DESCRIPTION = "Hectare Saved Game";

	/**
	 * Prompt a window to confirm the quit action.
	 * @param c - Component to disable while waiting for the user input
	 */
	public static void promptForExit(Component c) {
		//First set the game to pause
		Hectare.pauseEverything();

		// Ask the user
		int choice = JOptionPane.showConfirmDialog(c, "Are you sure you want to quit Hectare?",
				"Quit", JOptionPane.YES_NO_OPTION, JOptionPane.PLAIN_MESSAGE);

		// OK_OPTION and YES_OPTION share the value 0, so this matches "Yes". System.exit never
		// returns.
		if (choice == JOptionPane.OK_OPTION) {
			Debug.write(DialogUtilities.class, "User quit game");
			System.exit(0);
		}

		// Reached only on "No" or when the dialog is closed. The top layer is then popped.
		Hectare.popLayer();
	}

	/**
	 * Prompt a window to confirm the backMainMenu action.
	 * @param c - Component to disable while waiting for the user input
	 */
	public static void promptForEndGame(Component c) {
		// Unlike promptForExit, this does not pause first.
		int choice = JOptionPane.showConfirmDialog(c, "Are you sure you want to end this game?" +
				" Any unsaved progress will be lost.", "Quit", JOptionPane.YES_NO_OPTION,
				JOptionPane.PLAIN_MESSAGE);

		if (choice == JOptionPane.OK_OPTION) {
			Debug.write(DialogUtilities.class, "User went back to main menu");
			Hectare.backToMainMenu();
		}
	}

	/**
	 * Prompt with a window to save the current game.
	 * @param c - Component to disable while waiting for the user input
	 */
	public static void promptForSaveGame(Component c) {
		JFileChooser chooser = new JFileChooser();
		// The filter only narrows what the dialog lists. Any typed name is still returned.
		chooser.setFileFilter(new FileNameExtensionFilter(HECTARE_FILE_DESCRIPTION,
				HECTARE_EXTENSION));

		int choice = chooser.showSaveDialog(c);

		if (choice == JFileChooser.APPROVE_OPTION) {
			File toSave = chooser.getSelectedFile();

			//Add the extension if it is not already there
			if (! toSave.getAbsolutePath().endsWith("." + HECTARE_EXTENSION)) {
				toSave = new File (toSave.getAbsolutePath() + "." + HECTARE_EXTENSION);
			}

			Debug.write(DialogUtilities.class, "User saving to " + toSave.getAbsolutePath());
			Hectare.save(toSave);
		}
	}

	/**
	 * Prompt with a window to load a game
	 * @param c - Component to disable while waiting for the user input
	 */
	public static void promptForLoadGame(Component c) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter(HECTARE_FILE_DESCRIPTION,
				HECTARE_EXTENSION));
		int choice = chooser.showOpenDialog(c);

		if (choice == JFileChooser.APPROVE_OPTION) {
			// Loading keeps the chosen name as is and adds no extension.
			File toLoad = chooser.getSelectedFile();

			Debug.write(DialogUtilities.class, "User loading " + toLoad.getAbsolutePath());
			Hectare.load(toLoad);
		}
	}

	/**
	 * Display a native notification.
	 * @param c - Component
	 * @param title - Title of the notification
	 * @param message - Message of the notification
	 */
	public static void showNativeNotification(Component c, String title, String message) {
		// Modal, so the calling thread waits until the user dismisses it.
		JOptionPane.showMessageDialog(c, message, title,
				JOptionPane.PLAIN_MESSAGE);
	}

}
