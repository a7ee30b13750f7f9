/*
 * Lets an action instance say it is cancelled; CancelInterceptor checks this.
 */
package unnamed;

public interface CancelCheck {
	public boolean isCancelled();
}
