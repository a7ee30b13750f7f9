/*
 * Loads .properties resource bundles through a Reader in the configured character encoding, so
 * bundle files need not use the byte-stream loader's fixed decoding. It can be passed to
 * ResourceBundle.getBundle, which calls newBundle for each candidate locale. The format argument
 * is not checked, so every call reads a .properties resource.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public final class PropertiesControl extends ResourceBundle.Control
{
	private String encoding;

	public PropertiesControl(String encoding)
	{
		this.encoding = encoding;
	}

	@Override
	public final ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload) throws IOException
	{
		// Base name "app.Msg" with locale pt_PT maps to the resource path
		// "app/Msg_pt_PT.properties".
		final String bundleName = toResourceName(toBundleName(baseName, locale), "properties");
		PropertyResourceBundle bundle = null;
		InputStream stream = null;
		// When reloading, URL connection caching is turned off, so a changed file is read again
		// instead of being served from a cache.
		if (reload) {
			URL resURL;
			URLConnection connection;
			resURL = loader.getResource(bundleName);
			if (resURL != null) {
				connection = resURL.openConnection();
				if (connection != null) {
					connection.setUseCaches(false);
					stream = connection.getInputStream();
				}
			}
		}
		else {
			stream = loader.getResourceAsStream(bundleName);
		}
		// An absent resource returns null, which ResourceBundle.getBundle treats as "try the next
		// candidate locale".
		if (stream != null) {
			try {
				// An unknown encoding name raises UnsupportedEncodingException, an IOException,
				// and the finally block still closes the stream.
				Reader rdr = new InputStreamReader(stream, encoding);
				bundle = new PropertyResourceBundle(rdr);
			}
			finally {
				stream.close();
			}
		}
		return bundle;
	}
}
