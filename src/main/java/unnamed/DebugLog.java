/*
 * Writes a debug line to standard output, but only while the static enabled flag is true; both
 * methods print the same line format.
 */
package unnamed;

public final class DebugLog
{
	private static boolean enabled = false;

	private static void setEnabled(final boolean enabled)
	{
		DebugLog.enabled = enabled;
	}

	private static void debug(final String log)
	{
		if (!enabled) {
			return;
		}
		else {
			// The output looks like "[14:03:22,517] [main] - message", combining time to the
			// millisecond, the current thread name and the text.
			System.out.println("[" + new MutableDate().format2("HH:mm:ss,SSS") + "] " + "[" + Thread.currentThread().getName() + "]" + " - " + log);
		}
	}
	
	private static void debugError(final String log, final Throwable t) {
		if (!enabled) {
			return;
		}
		else {
			System.out.println("[" + new MutableDate().format2("HH:mm:ss,SSS") + "] " + "[" + Thread.currentThread().getName() + "]" + " - " + log);
		}
	}
}
