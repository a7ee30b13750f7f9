/*
 * Orders objects as Strings using String.compareTo's lexicographic UTF-16 order; a non-String
 * argument throws ClassCastException, and a null throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

public final class StringComparator implements Comparator
{
	private static int compareStrings(final String str1, final String str2) {
		return str1.compareTo(str2);
	}

	@Override
	public final int compare(Object obj1, Object obj2)
	{
		final String str1 = (String)obj1;
		final String str2 = (String)obj2;
		return str1.compareTo(str2);
	}
}
