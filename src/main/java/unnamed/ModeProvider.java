/*
 * Gives the ResultType that selects how a result is delivered.
 */
package unnamed;

public interface ModeProvider
{
	public abstract ResultType getMode();
}
