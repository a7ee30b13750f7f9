/*
 * Checked exception without a message that CancelInterceptor throws to abort a cancelled action.
 */
package unnamed;

public final class AbortException extends java.lang.Exception {
	public AbortException() {

	}

}
