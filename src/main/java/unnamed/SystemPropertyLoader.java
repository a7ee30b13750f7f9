package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Set;

public final class SystemPropertyLoader
{
	// Sets every property of the stream that is not yet set as a system property
	private static void loadSystemProperties(final InputStream in)
		throws IOException
	{
		// A null stream does nothing. A non-null stream is read but not closed here.
		if (in != null)
		{
			Properties properties;
			properties = new Properties();
			properties.load(in);
			
			Set<String> propNames;
			propNames = properties.stringPropertyNames();
			if (propNames != null)
			{
				for (String key : propNames)
				{
					String currentValue = System.getProperty(key);
					// Sets a key only when its current system value counts as blank or empty, so
					// existing values are kept.
					if (TextUtils.isBlankOrEmpty(currentValue, true))
					{
						String value = properties.getProperty(key);
						System.setProperty(key, value);
					}
				}
			}
		}
	}
}
