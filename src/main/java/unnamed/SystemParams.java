/*
 * Reads process-wide parameters from the JVM system properties, through a single private Config2
 * instance created with System.getProperties(). The static block fills public constants, passing
 * defaults for block size, stats interval and thresholds, works out language, country and encoding
 * the same way, and then sets the JVM default Locale. This means loading the class changes
 * locale-sensitive behaviour elsewhere in the process. The override for getProperty reads the
 * inherited properties directly, and the overrides for remove and set make the object read-only.
 * Version checks compare short version text as plain strings.
 */
package unnamed;

import java.util.Locale;

public final class SystemParams extends Config2
{
	/**
	 * This initializer must stay above the static block, because static initializers run in
	 * textual order and the block calls instance.
	 */
	private static SystemParams instance = new SystemParams();
	
	public static final String lineSeparator;
	public static final int fileBlockSize;
	public static final int statsInterval;
	public static final int satisfiedThreshold;
	public static final int tolerateThreshold;

	private static String defaultLanguage;
	private static String defaultCountry;
	private static Locale defaultLocale;

	private static String language;
	private static String country;
	private static Locale locale;

	private static String javaVersion;
	private static String javaVersionShort;
	private static String osName;
	public static final String defaultEncoding;

	static
	{
		defaultLanguage = "PT";
		defaultCountry = "pt";
		// The Locale constructor lowercases the language and uppercases the country, so "PT" and
		// "pt" give pt_PT.
		defaultLocale = new Locale(defaultLanguage, defaultCountry);
		
		lineSeparator = instance.getPropertyString("line.separator");
		fileBlockSize = instance.getInt("file.block.size", 8192);
		statsInterval = instance.getInt("default.stats.interval", 1000);
		satisfiedThreshold = instance.getInt("default.stats.satisfied.threshold", 500);
		// The fallback for tolerateThreshold is four times satisfiedThreshold, for example 2000
		// when satisfiedThreshold is 500.
		tolerateThreshold = instance.getInt("default.stats.tolerating.threshold", 4 * satisfiedThreshold);
		
		language = instance.resolveString("default.locale.language", defaultLanguage, false);
		country = instance.resolveString("default.locale.country", defaultCountry, false);
		locale = new Locale(language, country);

		javaVersion = instance.getPropertyString("java.version");
		// Keeps at most the first three characters of java.version.
		javaVersionShort = javaVersion.substring(0, Math.min(3, javaVersion.length()));
		defaultEncoding = instance.resolveString("default.encoding", "ISO8859_1", false);
		osName = instance.getPropertyString("os.name");
		
		// This changes the JVM-wide default locale as soon as the class is initialized.
		Locale.setDefault(locale);
	}

	private SystemParams() {
		super("SystemParameters", System.getProperties());
	}
	
	private static boolean isJavaVersionBefore(final String javaVersion)
	{
		// This is a character-by-character string comparison of the short version, not a numeric
		// one.
		if (javaVersionShort.compareTo(javaVersion) < 0) {
			return true;
		}
		return false;
	}
	
	private static boolean isJavaVersionAfter(final String javaVersion) {
		if (javaVersionShort.compareTo(javaVersion) > 0) {
			return true;
		}
		return false;
	}
	
	private static boolean isWindows() {
		// The match is case-sensitive and may fall anywhere in os.name.
		if (osName.indexOf("Windows") != -1) {
			return true;
		}
		else {
			return false;
		}
	}

	@Override
	public final String getProperty(final String prop) {
		// Returns null when the inherited properties field is null.
		if (properties == null) {
			return null;
		}
		return properties.getProperty(prop);
	}

	@Override
	public final Object remove(final String prop) {
		// Parameters are read-only here, so removing always throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public final Object set(final String prop, final Object value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public final String getString(final String name, final String defaultValue) {
		return resolveString(name, defaultValue, false);
	}
}
