/*
 * Converts between delimited text and sets of strings, and tests two collections for a shared
 * element. parseSet splits on commas and trims each piece. The join methods end in
 * joinSetWithQuotes, which writes the elements in the set's iteration order with a separator,
 * defaulting to ";", and optional quote text around each element. Null input gives null back from
 * both parsing and joining.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

//Misc Utilities
public final class StringSets
{
	private static Set parseSet(final String values) {
		return parseSetWithDelimiter(values, ",");
	}
	
	private static Set parseSetWithDelimiter(final String values, final String delimeter)
	{
		// Null yields null, while an empty or all-space string yields an empty set.
		if (values == null) {
			return null;
		}
		if (values.trim().equals("")) {
			return new HashSet();
		}
		// StringTokenizer treats each character of the delimiter as a separator and skips empty
		// tokens, so " a, b,,a " gives {"a", "b"}.
		final StringTokenizer tknzr = new StringTokenizer(values, delimeter);
		// The token count is only a capacity hint, because duplicates collapse in the set.
		final Set stringSet = new HashSet(tknzr.countTokens());
		String elem;
		while (tknzr.hasMoreElements())
		{
			elem = (String)tknzr.nextElement();
			elem = elem.trim();
			stringSet.add(elem);
		}
		return stringSet;
	}

	private static boolean containsAny(final Collection col1, final Collection col2)
	{
		// A null on either side counts as no overlap.
		if (col1 == null || col2 == null) {
			return false;
		}
		for (final Iterator i = col2.iterator(); i.hasNext(); )
		{
			final Object elem = i.next();
			// Returns on the first element of col2 that col1 contains, so membership uses col1's
			// own contains rules.
			if (col1.contains(elem)) {
				return true;
			}
		}
		return false;
	}

	private static String joinSet(final Set set) {
		String delim = null;
		return joinSetWithQuotes(set, delim, null);
	}

	private static String joinSetWithSeparator(final Set set, final String delim) {
		return joinSetWithQuotes(set, null, null);
	}

	private static String joinSetWithQuotes(final Set set, String delim, final String quotes)
	{
		if (set == null) {
			return null;
		}
		// With no separator given, ";" is used.
		if (delim == null) {
			delim = ";";
		}
		final StringBuffer sbuf = new StringBuffer();
		for (final Iterator it = set.iterator(); it.hasNext(); ) {
			final Object next = it.next();
			// A separator is written only before the second and later elements, so there is none
			// at either end.
			if (sbuf.length() > 0) {
				sbuf.append(delim);
			}
			// With quotes "'", the set {"x", "y"} becomes "'x';'y'", in whatever order the set
			// iterates.
			if (quotes != null) {
				sbuf.append(quotes);
			}
			// A null element is written as the text "null".
			sbuf.append(next != null ? next.toString() : "null");
			if (quotes != null) {
				sbuf.append(quotes);
			}
		}
		return sbuf.toString();
	}

	/**
	 * The private constructor keeps this class to static use only.
	 */
	private StringSets() {
	}
}
