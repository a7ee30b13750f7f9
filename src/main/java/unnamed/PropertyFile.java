package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * A properties file read from disk: its names (in sorted order) and values.
 */
public final class PropertyFile
{
	private final Properties properties = new Properties();

	private PropertyFile()
	{
	}

	public static PropertyFile open(String path) throws IOException
	{
		PropertyFile file = new PropertyFile();
		InputStream in = new FileInputStream(path);
		try
		{
			file.properties.load(in);
		}
		finally
		{
			in.close();
		}
		return file;
	}

	public Iterator propertyNames()
	{
		return new TreeSet(properties.stringPropertyNames()).iterator();
	}

	public String getProperty(String name)
	{
		return properties.getProperty(name);
	}
}
