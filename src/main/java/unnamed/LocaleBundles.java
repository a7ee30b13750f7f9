/*
 * Picks a Locale for a servlet request and returns the cached LocalizedMessages for it, loading
 * the resource bundles on first use. The locale comes from the "locale" request parameter, then
 * the "locale" session attribute, then the request's own locales, then the JVM default.
 * parseLocale accepts a value only after narrowing it to a locale the JVM lists as available.
 * localize then rewrites the text lists and parameter values of an action's response beans in
 * place through the chosen bundle.
 */
package unnamed;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public final class LocaleBundles
{
	
	/////////////
	// Constructors
	/////////////////////
	
	/** Forbidden constructor. */
	private LocaleBundles()
	{
		
	}
	
	
	
	////////////
	// Methods
	////////////
	
	/**
	 * Resolves a Locale instance for the supplied request.
	 */
	private static Locale resolveLocale(final HttpRequestWrapper request)
	{
		Locale locale;
		Enumeration locales;

		if((locale = parseLocale(request.getParameter("locale"))) != null)
		{
			return locale;
		}

		if((locale = parseLocale((String) request.getSession().getAttribute("locale"))) != null)
		{
			return locale;
		}

		locales = request.getLocales();

		while(locales.hasMoreElements())
		{
			if((locale = (Locale)locales.nextElement()) != null)
			{
				return locale;
			}
		}

		return Locale.getDefault();
	}
	
	/**
	 * Resolves a Locale instance for the supplied request
	 * and optionally stores it in the session.
	 */
	private static Locale resolveLocale
	(
		final HttpRequestWrapper request,
		final boolean replaceInSession
	)
	{
		Locale locale;
		Enumeration locales;

		// Uses the same order as the one-argument version: the && stops at the first source that
		// parses, and the loop keeps the first non-null request locale.
		if((locale = parseLocale(request.getParameter("locale"))) == null
		&& (locale = parseLocale((String) request.getSession().getAttribute("locale"))) == null)
		{
			locales = request.getLocales();

			while(locales.hasMoreElements())
			{
				if((locale = (Locale)locales.nextElement()) != null)
				{
					break;
				}
			}

			if(locale == null)
			{
				locale = Locale.getDefault();
			}
		}

		// Storing toString() lets a later request without the parameter recover the same locale,
		// because parseLocale reads the session attribute.
		if(replaceInSession)
		{
			request.getSession().setAttribute("locale", locale.toString());
		}

		return locale;
	}

	/** 
	 * Parses value param and returns a Locale instance.
	 * Returns null for a blank value and the default Locale
	 * when no available one matches.
	 */
	private static Locale parseLocale(final String value)
	{
		Locale locale;
		int i;

		// Null, empty or blank values return null, so the caller moves on to the next source.
		if(TextUtils.isBlankOrEmpty(value, true))
		{
			return null;
		}

		final String[] tokens = value.split("_");

		if(tokens.length == 0)
		{
			// A value made only of underscores, such as "_", splits into no tokens and falls back
			// to the default Locale.
			return Locale.getDefault();
		}

		// Starts at the last part present. For "en_US_X", i is 2 and the loop tries en_US_X, then
		// en_US, then en, clearing one part per miss; for "en", only en is tried.
		i = Math.min(2, tokens.length - 1);

		while(i >= 0)
		{
			locale = new Locale
			(
				tokens[0],
				tokens.length > 1 ? tokens[1] : "",
				tokens.length > 2 ? tokens[2] : ""
			);

			// availableLocales is filled by the static block, so a well-formed value the JVM does
			// not list still ends in the default Locale.
			if(availableLocales.contains(locale))
			{
				return locale;
			}

			else
			{
				tokens[i] = "";
			}

			i--;
		}

		return Locale.getDefault();
	}

	/** Replaces each string of the given lists with its localized value. */
	private static void translateAll
	(
		final List listList,
		final LocalizedMessages bundle
	)
	{
		// Each inner list must allow set and hold Strings; elements are replaced in place, so the
		// caller's lists change.
		for(final Iterator lists = listList.iterator(); lists.hasNext();)
		{
			final List list;
			list = (List)lists.next();

			for(int i = 0; i < list.size(); i++)
			{
				list.set(i, bundle.getString((String)list.get(i)));
			}
		}

		return;
	}
	

	
	/**
	 * Returns a LocalizedMessages instance for current user.
	 */
	public static LocalizedMessages getBundle
	(
		final HttpServletRequest request,
			final boolean useInvalidator,
			final String[] resourcePaths,
			final String encoding
	)
	{
		final HttpRequestWrapper wrapper;
		
		wrapper = new HttpRequestWrapper(request);

		Locale locale;
		final Enumeration locales;

		// Repeats resolveLocale's order inline; the empty branches exist only to capture the
		// parsed locale.
		if((locale = parseLocale(wrapper.getParameter("locale"))) != null)
		{
		}
		
		else if((locale = parseLocale((String) wrapper.getSession().getAttribute("locale"))) != null)
		{
		}

		else
		{
			locales = wrapper.getLocales();

			LOCALE_LOOKUP_LOOP:
			while(locales.hasMoreElements())
			{
				if((locale = (Locale)locales.nextElement()) != null)
				{
					break LOCALE_LOOKUP_LOOP;
				}
			}

			if(locale == null)
			{
				locale = Locale.getDefault();
			}
		}

		// With useInvalidator, the session keeps this locale for later requests, whichever source
		// supplied it.
		if(useInvalidator)
		{
			wrapper.getSession().setAttribute("locale", locale.toString());
		}

		final LinkedList bundleList;
		final LocalizedMessages bundle;

		// Bundles are loaded and registered only on the first request for a locale. Later calls
		// return the registered instance, so resourcePaths and encoding matter only for that first
		// load.
		if(MessageRegistry.find(locale) == null)
		{
			bundleList = new LinkedList();

			// Bundles keep the order of resourcePaths. ResourceBundle.getBundle throws
			// MissingResourceException when a path has no bundle for the locale or its fallbacks.
			for(final String path: resourcePaths)
			{
				bundleList.addLast
				(
					ResourceBundle.getBundle(path, locale, new PropertiesControl(encoding))
				);
			}

			MessageRegistry.register(bundle = new LocalizedMessages(bundleList, locale));
		}
		
		else
		{
			bundle = MessageRegistry.find(locale);
		}

		return bundle;
	}

	/**
	 * Returns a LocalizedMessages instance for the specified locale.
	 */
	private static LocalizedMessages getBundle
	(
		final Locale locale,
			final String[] resourcePaths,
			final String encoding
	)
	{
		final LinkedList bundleList;
		final LocalizedMessages bundle;

		// Performs the same lookup-or-load step as the public getBundle, for a locale that is
		// already known.
		if(MessageRegistry.find(locale) == null)
		{
			bundleList = new LinkedList();

			for(final String path: resourcePaths)
			{
				bundleList.addLast(ResourceBundle.getBundle(path, locale, new PropertiesControl(encoding)));
			}

			MessageRegistry.register(bundle = new LocalizedMessages(bundleList, locale));
		}
		
		else
		{
			bundle = MessageRegistry.find(locale);
		}

		return bundle;
	}

	
	/**
	 * Localizes action rendering.
	 */
	public static void localize
	(
		final boolean includeParams,
			final LocalizedMessages bundle,
			final BaseAction action
	)
	{
		// A null action does nothing; any other action must supply non-null response beans and
		// lists.
		if(action == null)
		{
			return;
		}

		final ActiveMember target;
		final TagLists data;
	
		target = action.getResponseBean();
		data = target.data;

		// Each element of names, excluded, tags and required is used as a key into the bundle.
		translateAll
		(
			Arrays.asList
			(
				data.names,
				data.excluded,
				data.tags,
				data.required
			),

			bundle
		);

		if(!includeParams)
		{
			return;
		}

		final ParamBuilder builder;

		builder = action.getInvalidResponseBean();

		// Only parameter values are translated and the keys stay as they are; setValue writes
		// through to builder.params.
		if(builder.params != null)
		{
			for(final Iterator i = builder.params.entrySet().iterator(); i.hasNext();)
			{
				final Map.Entry entry;
				
				entry = (Map.Entry)i.next();
				entry.setValue
				(
					bundle.getString((String)entry.getValue())
				);
			}
		}

		translateAll
		(
			Arrays.asList
			(
				builder.data.names,
				builder.data.excluded,
				builder.data.tags,
				builder.data.required
			),

			bundle

		);

		return;
	}



	/////////////////////////////////
	// HashSet of available Locales
	/////////////////////////////////
	
	private static final Set availableLocales;

	/**
	 * Built once at class load from every Locale the JVM reports, giving parseLocale constant-time
	 * membership checks.
	 */
	static
	{
		final Locale source[];
		final Locale available[];
		final int size;

		source = Locale.getAvailableLocales();
		size = source.length;

		availableLocales = new HashSet(size);
		available = source;
		
		for(int i = 0; i < size; i++)
		{
			availableLocales.add(available[i]);
		}
	}

}
