package hectare.view.layers;

import hectare.view.Widget;

/**
 * A layer that does something in a background thread while showing a widget
 *
 */
public abstract class WaitingLayer<W extends Widget> extends SingleWidgetLayer<W> implements Runnable {

	private static final long serialVersionUID = 1L;
	private final Thread thread;
	
	public WaitingLayer (int x, int y, W w) {
		super(x, y, w);

		// The thread is only created here. Subclasses call start() at the end of their
		// constructor, after the fields run() needs are set.
		thread = new Thread(this, "Thread for " + this.getClass().getName());
	}
	
	/**
	 * Final, and a second call makes Thread.start throw IllegalThreadStateException.
	 */
	protected final void start() {
		thread.start();
	}

	public abstract void run();
}
