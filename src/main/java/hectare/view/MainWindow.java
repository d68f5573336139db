package hectare.view;

import hectare.Hectare;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * The game's window. Its content pane has no layout manager, so each layer
 * keeps the size it sets and the layers lie on top of each other, the one at
 * index 0 on top.
 */
public class MainWindow extends JFrame {
	private static final long serialVersionUID = 1L;

	public MainWindow() {
		super("Hectare");
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		getContentPane().setLayout(null);
		getContentPane().setPreferredSize(new Dimension(Hectare.getViewWidth(), Hectare.getViewHeight()));
	}
}
