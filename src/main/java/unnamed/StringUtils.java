package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.List;

/**
* String helper methods.
*/
public final class StringUtils
{


/** Join the list using comma and blank.
*
* @param lst list of any objects or strings respectively
* @return comma separated list
*/
private static String joinList(List lst) {
  return ListUtils.join(lst, ", ");
} // StringUtils.joinList


/** Fill up end of the string with chars.
*
* @param str the string which end to fill up
* @param ch chars to fill up; only the first char is used
* @param length length to fill up to
* @return padded string
*/
private static String padEnd(String str, String ch, int length) {
  // Only the first char of ch is used; an empty ch throws StringIndexOutOfBoundsException.
  return TextUtils.pad(str, ch.charAt(0), length, true);
}


/** Fill up beginning of the string with chars.
*
* @param str the string which beginning to fill up
* @param ch char to fill up
* @param length length to fill up to
* @return padded string
*/
private static String padStart(String str, char ch, int length) {
  return TextUtils.pad(str, ch, length, false);
}


/**
* Escaping dangerous chars in a way, that they can be easily displayed
*
* @param str the string to normalize into a way, that it can be displayed
* @return string normalized
*/
public static String normalize(String str) {
  return TextUtils.escapeHtmlAndSlashes(str);
} // StringUtils.normalize


/** Removes all single quotes in a string.
*
* @param str string
* @return modified string
*/
private static String quote(String str) {
  return TextUtils.removeAll(str, "'");
}


/**
* Changes the provided string to Title Case
*
* @param str string
* @return copy of the string
*/
private static String toTitleCase(String str) {
  if (str == null) { return null; }
  if (str.length() == 0) { return str; }
  StringBuffer title = new StringBuffer();
  char current;
  title.append(Character.toUpperCase(str.charAt(0)));
  for (int i = 1; i < str.length(); i++) {
    current = str.charAt(i);
		// Only a char directly after a single blank starts a word; every other char is
		// lower-cased, e.g. "hello WORLD-wide" gives "Hello World-wide".
		if (str.charAt(i - 1) == ' ') {
    	title.append(Character.toUpperCase(current));
    } else {
    	title.append(Character.toLowerCase(current));
    } // if
  } // for
  return title.toString();
} // StringUtils.toTitle


/**
* Convert string to integer
*
* @param str an integer as a string
* @return the int representation of the string
*/
private static int toInt(String str) {
  // Throws NumberFormatException for null, blank, non-numeric or out-of-range text.
  return Integer.parseInt(str);
} // StringUtils.toInt


/** Does this string contain a digit?
*
* @param str to examine
* @return true when the string contains a digit; false otherwise
*/
private static boolean containsDigit(String str) {
  if (str == null) { return false; }
  if (str.length() == 0) { return false; }
  char ch;
  for (int i = 0; i < str.length(); i++) {
    ch = str.charAt(i);
    if (CharUtil.isDigit(ch)) { return true; }
  } // for
  return false;
} // StringUtils.containsDigit


/** Escaping quotes in a string with a backslash
*
* @param str the string to treat
* @return the string where quotes are escaped
*/
private static String escapeQuotes(String str) {
  String result = str;
  char quote;
  for (int i = 0; i < "\"'\u00b4`".length(); i++) {
    quote = "\"'\u00b4`".charAt(i);

    // The quote chars are not regex metacharacters, so each matches literally. In the replacement
    // the two backslash chars produce one literal backslash, so it's becomes it\'s. A null str
    // throws NullPointerException.
    result = result.replaceAll(String.valueOf(quote), String.valueOf("\\\\" + String.valueOf(quote)));
  } // for
  return result;
} // StringUtils.escapeQuotes


/** Convert into absolute amount
*
* @param p value
* @return the absolute value as string
*/
private static String toAbsString(int p) {
  if (TextUtils.isSignedNumeric(String.valueOf(p))) {
    // -p overflows for Integer.MIN_VALUE, which stays negative.
    return String.valueOf(p < 0 ? -p : p);
  } else {
    return String.valueOf(p);
  } // if
} // StringUtils.toAbsString


private String encodeUtf8(String str) {
  return encodeWith(str, "UTF-8");
} // StringUtils.encodeUtf8


/** Encode the bytes of the string in a specific character encoding.
* When the encoding is not supported an exception is thrown
*
* @param str the string to encode
* @param encoding the encoding
* @return encoded string
*/
private static String encodeWith(String str, String encoding) {
  // Null is returned unchanged. An unknown encoding name becomes IllegalArgumentException carrying
  // only the message.
  if (str == null) { return str; }
  try {
    return Base64Decoder.encode(str.getBytes(encoding));
  } catch (UnsupportedEncodingException e) {
    throw new IllegalArgumentException(e.getMessage());
  } // try
} // StringUtils.encodeWith


/**
* Create an escaped copy of the source.
*
* @param source the string to sanitize
* @return sanitized copy of the string
*/
private static String sanitize(String source) {
  String p = TextUtils.escapeChars(source, true);
  return p;
} // StringUtils.sanitize


} // StringUtils
