/*
 * Unchecked exception, optionally carrying a message; callers need not declare it.
 */
package unnamed;

public final class BundleException
extends RuntimeException
{
	
	public BundleException()
	{
		super();
		
		return;
	}
	
	public BundleException(final String message)
	{
		super(message);
		
		return;
	}
	
}
