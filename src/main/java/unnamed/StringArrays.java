package unnamed;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Utility class for string array operations, conversions, and joining. All
 * methods are static; the class cannot be instantiated or subclassed.
 */
public final class StringArrays
{
    /**
     * Every slot holds the same reference. A negative n throws NegativeArraySizeException.
     */
    private static String[] repeatValue(int n, String item)
    {
        String[] result = new String[n];

        for (int i = 0; i < n; i++)
        {
            result[i] = item;
        }

        return result;
    }

    /**
     * Copies only the first n references. An n larger than a.length throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String[] copyArray(int n, String[] a)
    {
        String[] result = new String[n];

        for (int i = 0; i < n; i++)
        {
            result[i] = a[i];
        }

        return result;
    }

    /**
     * Every element must be an Integer. Any other type throws ClassCastException, and a null
     * element throws NullPointerException.
     */
    private static int[] toIntArray(Vector v)
    {
        int[] result = new int[(v.size())];
        int c = 0;

        for (Enumeration e = v.elements(); e.hasMoreElements();)
        {
            Integer i = (Integer) e.nextElement();
            result[c++] = i.intValue();
        }

        return result;
    }

    private static String[] appendElement(String[] a, String item)
    {
        String[] tmp = new String[1];
        tmp[0] = item;
        return concatArrays(a, tmp);
    }

    private static String[] prependElement(String[] a, String item)
    {
        String[] tmp = new String[1];
        tmp[0] = item;
        return concatArrays(tmp, a);
    }

    /**
     * When one side is null, the other array itself is returned, not a copy. A new empty array is
     * created only when both sides are null.
     */
    private static String[] concatArrays(String[] a, String[] b)
    {
        if (a == null && b == null)
        {
            return new String[0];
        }

        if (a == null)
        {
            return b;
        }
        else
        {
            if (b == null)
            {
                return a;
            }
            else
            {
                String[] c = new String[a.length + b.length];
                System.arraycopy(a, 0, c, 0, a.length);
                System.arraycopy(b, 0, c, a.length, b.length);
                return c;
            }
        }
    }

    private static String[] enumerationToArray(Enumeration en)
    {
        Vector v = VectorUtils.toVector(en);
        return vectorToArray(v);
    }

    /**
     * Converts a vector of string values to an array of strings.
     *
     * @param v the vector of string values.
     *
     * @return an array of strings.
     */
    public static String[] vectorToArray(Vector v)
    {
        String[] sa = new String[v.size()];

        for (int i = 0; i < sa.length; i++)
        {
            // Each element is converted with toString, so a null element throws
            // NullPointerException.
            sa[i] = v.elementAt(i).toString();
        }

        return sa;
    }

    /**
     * Splits a string on comma characters and returns tokens as an array.
     *
     * @param text the text to split.
     *
     * @return an array of comma-separated tokens, or null if text is null.
     */
    private static String[] splitCommas(String text)
    {
        if (text == null)
        {
            return null;
        }
        else
        {
            // StringTokenizer drops empty tokens and keeps spaces. Example: "a,,b" gives {"a",
            // "b"} and "a, b" gives {"a", " b"}. An empty string gives a zero-length array.
            StringTokenizer tok = new StringTokenizer(text, ",");
            String[] arr = new String[tok.countTokens()];

            for (int i = 0; i < arr.length; i++)
            {
                arr[i] = tok.nextToken();
            }

            return arr;
        }
    }

    private static String[] tokenize(String text, String delimiters)
    {
        if (text == null)
        {
            return null;
        }
        else
        {
            // Each character of delimiters separates tokens on its own; the string is not a single
            // multi-character separator.
            StringTokenizer tok = new StringTokenizer(text, delimiters);
            String[] arr = new String[tok.countTokens()];

            for (int i = 0; i < arr.length; i++)
            {
                arr[i] = tok.nextToken();
            }

            return arr;
        }
    }

    private static String joinWithComma(Object[] values)
    {
        String comma = ", ";
        return joinWithSeparatorTail(values, comma, null);
    }

    /**
     * Joins an array of objects into a single string using the specified
     * separator.
     *
     * @param values    the array of values to join.
     * @param separator the separator string between each value.
     *
     * @return the joined string.
     */
    public static String joinWithSeparator(Object[] values, String separator)
    {
        return joinWithSeparatorTail(values, separator, null);
    }

    private static String joinWithSeparatorTail(Object[] values, String separator, String tail)
    {
        StringBuffer sbuf = new StringBuffer();

        for (int i = 0; i < values.length; i++)
        {
            if (i > 0)
            {
                sbuf.append(separator);
            }

            // StringBuffer appends a null element as "null". Example: {1, "x", null} joined with
            // ", " gives "1, x, null".
            sbuf.append(values[i]);
        }

        return sbuf.toString();
    }

    /**
     * Checks if an array is empty or null.
     *
     * @param array the array to check.
     *
     * @return true if the array is null or has zero length.
     */
    public static boolean isEmptyArray(Object[] array)
    {
        if (array == null || array.length == 0)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * A null or empty array never contains the value.
     */
    private static boolean containsValue(int value, int[] inArray)
    {
        if (inArray == null || inArray.length == 0)
        {
            return false;
        }

        for (int i = 0; i < inArray.length; i++)
        {
            if (value == inArray[i])
            {
                return true;
            }
        }

        return false;
    }

    private StringArrays()
    {
    }
}
