/*
 * Holds key and value settings in a Properties object that is created lazily on the first load or
 * setRaw. The file helpers resolve a path to a File and pass its stream to load, which decodes it
 * with the configured encoding when one is set. Repeated loads merge into the same Properties, so
 * later files override earlier keys. Read failures become Error rather than checked exceptions,
 * and getters turn stored values into strings with an optional default.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public final class Settings
{
	/**
	 * This stays null until the first load or setRaw, and getRaw treats that state as "no value".
	 */
	private Properties properties;
	/**
	 * When this is null, load uses Properties.load(InputStream), which decodes as ISO-8859-1.
	 */
	private String encoding;

	public Settings(final String encoding) {
		this.encoding = encoding;
	}

	public Settings() {
		encoding = null;
	}

	//Load
	private void loadRelative(final String path)
	{
		// The path is resolved against the process working directory.
		loadFile(new File(new File("."), path));
	}

	private void loadFromPath(final String path, final String fileName) {
		loadFromDir(new File(path), fileName);
	}

	private void loadFromDir(final File dir, final String fileName) {
		loadFile(new File(dir, fileName));
	}

	private void loadFile(final File file)
	{
		// A missing file only prints a warning and leaves the current settings unchanged.
		if (!file.exists()) {
			System.out.println("WARNING: PARAMETER FILE NOT FOUND: " + file);
			return;
		}
		try {
			final FileInputStream fis = new FileInputStream(file);
			try {
				load(fis);
			}
			finally {
				// Closing in finally releases the file handle even when load throws.
				fis.close();
			}
		}
		catch (IOException e) {
			// The IOException is wrapped in an unchecked Error, so callers cannot catch it as
			// IOException.
			throw new Error(e.toString());
		}
	}

	public final void load(final InputStream in)
	{
		if (properties == null) {
			properties = new Properties();
		}
		try {
			if (encoding != null) {
				final InputStreamReader reader = new InputStreamReader(in, encoding);
				properties.load(reader);
			}
			else {
				properties.load(in);
			}
		}
		catch (IOException e) {
			throw new Error(e.toString());
		}
	}

	private Object getRaw(final String name)
	{
		if (properties == null) {
			return null;
		}
		return properties.get(name);
	}

	private Object remove(final String name) {
		// This requires an earlier load or setRaw, because properties is not created here.
		return properties.remove(name);
	}

	private Object setRaw(final String name, final Object value)
	{
		if (properties == null) {
			properties = new Properties();
		}
		// Properties rejects a null name or value with NullPointerException.
		properties.put(name, value);
		return value;
	}

	public final String getString(final String name) {
		return getStringOrDefault(name, null);
	}

	public final String getStringOrDefault(final String name, final String defaultValue)
	{
		final Object value = getRaw(name);
		if (value == null) {
			return defaultValue;
		}
		if (value instanceof String) {
			return (String)value;
		}
		// A non-String value stored through setRaw is returned as its toString text.
		return value.toString();
	}
	
	@Override
	public final String toString()
	{
		if (properties != null) {
			return properties.toString();
		}
		// Returns null, not an empty listing, when nothing has been loaded or set.
		return null;
	}
}
