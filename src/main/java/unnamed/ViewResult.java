/*
 * A result rendered through a view template found by name.
 */
package unnamed;

public interface ViewResult extends ModeProvider
{
	public abstract String getViewName();
}
