package hectare;

/**
 * Debug output for the whole game. Messages are written to standard output
 * only while debugging is enabled.
 */
public abstract class Debug {

	/** Whether messages are written. */
	private static boolean enabled_ = false;

	/**
	 * Turns debug output on or off.
	 */
	public static void setEnabled(boolean enabled) {
		enabled_ = enabled;
	}

	/**
	 * Writes one line naming the source's class and the message.
	 * 
	 * @param source The class (for static callers) or the instance writing
	 * @param message The message to write
	 */
	public static void write(Object source, String message) {
		if (!enabled_)
			return;

		Class<?> c = (source instanceof Class<?>) ? (Class<?>)source : source.getClass();
		System.out.println("[" + c.getName() + "] " + message);
	}
}
