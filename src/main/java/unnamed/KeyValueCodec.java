/*
 * Converts between delimited key/value text and a Hashtable, using ',' between pairs and '='
 * inside a pair by default. parse splits the text on the delimiter, then splits each trimmed pair
 * on the divider into a trimmed key and value; serialize writes each entry as key, divider, value,
 * delimiter.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public final class KeyValueCodec
{
	private static Hashtable parse(final String text)
	{
		return parse(text, null, null);
	}

	public static Hashtable parse(final String text, final String delimiter, final String pairDivider)
	{
		final String delim;
		Hashtable params;
		String pair;
		String key;
		StringTokenizer inner;

		if(text == null)
		{
			return null;
		}
		
		if(delimiter == null)
		{
			delim = ",";
		}
		
		else
		{
			delim = delimiter;
		}

		final StringTokenizer outer;

		// Null text, or text made only of delimiter characters, yields null rather than an empty
		// table.
		if(!(outer = new StringTokenizer(text, delim)).hasMoreTokens())
		{
			return null;
		}

		final String divider;

		if(pairDivider == null)
		{
			divider = "=";
		}
		
		else
		{
			divider = pairDivider;
		}

		params = new Hashtable();

		while(outer.hasMoreTokens())
		{
			pair = outer.nextToken().trim();
			// StringTokenizer treats the divider as a set of characters, so "a=1, b = 2" gives
			// {a=1, b=2}. A later duplicate key overwrites an earlier one, and a pair with no
			// value token throws NoSuchElementException.
			inner = new StringTokenizer(pair, divider);
			key = inner.nextToken().trim();
			params.put(key, inner.nextToken().trim());
		}

		return params;
	}

	private static String serialize(final Hashtable map)
	{
		return serialize(map, "=", ",");
	}

	private static String serialize(final Hashtable map, final String pairDivider, final String delimiter)
	{
		final StringBuffer buffer;
		
		buffer = new StringBuffer(map.size() * 10 << 1);
		
		final Vector keys;

		keys = VectorUtils.toVector(map.keys());
		
		for(final Enumeration vars = keys.elements(); vars.hasMoreElements();)
		{
			final Object key;
			final Object value;

			key = vars.nextElement();
			value = map.get(key);

			// Every pair is followed by the delimiter, so {a=1} becomes "a=1,".
			buffer.append(key).append(pairDivider).append(value).append(delimiter);
		}

		return buffer.toString();
	}
	
	
	
	/////////////////
	// Constructors
	/////////////////
		
	/** Forbidden constructor. */
	private KeyValueCodec()
	{
		
	}
	
}
