/*
 * Holds a path read from the "path" key of a Config2 and looks up classpath resources at that
 * path, optionally with a name appended to it; its start, stop and reset steps do nothing.
 */
package unnamed;

import java.net.URL;

/**
 * A resource that resolves URLs relative to a configured classpath location.
 */
public final class ClasspathResource
						extends			BaseResource
						implements 		ResourceLifecycle
{
	private String path = null;


	public ClasspathResource()
	{}

	@Override
	public final void configure(Object config)
	{
		path = ((Config2)config).getString("path");
	}

	private URL resolveUrl(String name)
	{
		// The buffer is sized to the joined length, so configure must set path first, or this
		// throws NullPointerException.
		StringBuffer sb = new StringBuffer(path.length()+name.length());
		sb.append(path).append(name);
		
		return getClass().getResource(sb.toString());
	}

	private URL getUrl()
	{
		return getClass().getResource(path);
	}


	@Override
	public final void start()
	{}

	@Override
	public final void stop()
	{}

	@Override
	public final void reset()
	{}


}
