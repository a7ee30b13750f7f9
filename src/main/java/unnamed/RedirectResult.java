/*
 * A result that redirects to a URL with query parameters.
 */
package unnamed;

import java.util.Map;

public interface RedirectResult extends ModeProvider
{
	String getUrl();
	
	Map getParameters();
}
