/*
 * Builds, for one bundle name and locale, a map of ResourceBundles holding the main bundle plus
 * every bundle named by "include(...)" lines at the top of the matching .properties file. Results
 * are cached in static maps keyed by name and locale, so later instances for the same pair reuse
 * the found map or return at once when the file was missing. getString searches these bundles,
 * then the static fallback map, and on a miss logs the key and returns it unchanged. The static
 * maps are plain HashMaps shared by every instance.
 */
package unnamed;

import com.sun.mail.util.LineInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class BundleLoader
{
	/**
	 * Consulted by getString only after every loaded bundle lacks the key.
	 */
	private static Map fallbackStrings = new HashMap();
	/**
	 * Both caches use the key bundleName + "::" + locale, for example "app.messages::pt_PT";
	 * missingCache only records that the pair's .properties file could not be opened.
	 */
	private static Map bundleCache = new HashMap();
	private static Map missingCache = new HashMap();

	private String basePath;
	private Map bundles;
	
	public BundleLoader(final ClassLoader loader, final String bundleName, final Locale locale)
	{
		// A name like "app.messages" becomes "/app/messages", which is both the stream path prefix
		// and the logger context on misses.
		basePath = "/" + bundleName.replace('.', '/');
		// A known-missing pair leaves bundles null, so every getString on this instance returns
		// null.
		if (missingCache.get(bundleName + "::" + locale) != null) {
			return;
		}
		else if (bundleCache.get(bundleName + "::" + locale) != null) {
			bundles = (Map)bundleCache.get(bundleName + "::" + locale);
			return;
		}

		Map foundBundles = new HashMap();
		InputStream stream = null;
		try {
			final DefaultSetup defaultSetup = new DefaultSetup();
			// A FileMissingException while opening the stream marks the pair as missing, and no
			// ResourceBundle is loaded for it.
			stream = defaultSetup.openStream(basePath + ".properties");
		}
		catch(FileMissingException e) {
			missingCache.put(bundleName + "::" + locale, bundleName + "::" + locale);
			return;
		}
		// The main bundle is stored under basePath, while included bundles are stored under their
		// dotted names.
		foundBundles.put(basePath, ResourceBundle.getBundle(bundleName, locale, loader));
		try {
			// An IOException while reading include lines is only printed; the bundles found so far
			// are still cached and used.
			includeBundles(stream, loader, locale, basePath, foundBundles);
		}
		catch(IOException e) {
			e.printStackTrace();
		}
			
		bundleCache.put(bundleName + "::" + locale, foundBundles);
		bundles = foundBundles;
	}
	
	// Loads the bundles named by the leading "include(...)" lines of the properties file
	private static void includeBundles(final InputStream stream, final ClassLoader loader, final Locale locale, final String bundleName, Map foundBundles)
		throws IOException
	{
		if (stream != null) {
			final LineInputStream in = new LineInputStream(stream);
			String inBundle = in.readLine();
			// Reading stops at the first line that is blank or not wrapped in "include(" and ")",
			// so includes must come first in the file.
			while (!TextUtils.isBlankOrEmpty(inBundle, true) && inBundle.startsWith("include(") && inBundle.endsWith(")"))
			{
				// For example "include(common.labels)" yields "common.labels", the text up to the
				// last ")".
				final String subBundleName = inBundle.substring("include(".length(), inBundle.lastIndexOf(")"));
				if (subBundleName == null) {
					throw new RuntimeException("Resource bundle " + bundleName + " - Tag de include vazia");
				}
				else {
					foundBundles.put(subBundleName, ResourceBundle.getBundle(subBundleName, locale, loader));
				}
				inBundle = in.readLine();
			}
		}
	}

	private String getString(final String key)
	{
		if (bundles == null) {
			return null;
		}
		
		String value = null;
		// The first bundle in the map's iteration order that has the key wins; HashMap order is
		// unspecified when several bundles define the same key.
		for (final Iterator it = bundles.keySet().iterator(); it.hasNext(); )
		{
			final String next = (String)it.next();
			try {
				// A MissingResourceException means this bundle lacks the key, and the loop moves
				// on to the next bundle.
				value = ((ResourceBundle)bundles.get(next)).getString(key);
				break;
			}
			catch (MissingResourceException mrex) {
			}
		}
		if (value == null) {
			value = (String)fallbackStrings.get(key);
		}
		// When nothing matches, a fatal entry is logged under basePath and the key itself is
		// returned, so callers get the raw key text instead of null.
		if (value == null) {
			final Logger2 logger = Logger2.getDefault().copy();
			logger.push(basePath);
			logger.fatal((Object) ("Could not find property " + key));
			return key;
		}
		return value;
	}
}
