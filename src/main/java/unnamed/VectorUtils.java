package unnamed;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* Tools for Vectors
*/
public final class VectorUtils
{
/** Disallow instances of this class.
*/
private VectorUtils() {
}


/**
* Turns an array of objects into a vector
*
* @param objects array of objects
* @return vector of the object
*/
public static Vector toVector(Object[] objects) {
  // Null in gives null out; an empty array gives an empty vector.
  if (objects == null) { return null; }
  Vector vector = new Vector(objects.length);
  for (int i = 0; i < objects.length; i++) {
    vector.addElement(objects[i]);
  } // for
  return vector;
} // VectorUtils.toVector


/**
* Converts an enumeration into a vector
*
* @param enumeration enumeration of objects
* @return vector of the objects
*/
public static Vector toVector(Enumeration enumeration) {
  if (enumeration == null) { return null; }
  // 10 is only the initial capacity; the vector grows as elements are added.
  Vector vector = new Vector(10);
  while (enumeration.hasMoreElements()) {
    vector.addElement(enumeration.nextElement());
  } // while
  return vector;
} // VectorUtils.toVector


/**
* Calls a more extended method. The default delimiter is the delimiter of a CSV
* text file.
*
* @param str string
* @return tokens as a vector of strings
*/
private static Vector split(String str) {
  return split(str, null);
} // VectorUtils.split


/**
* Splits a string according to a delimiter. Example: used to split a CSV string into its pieces.
*
* @param str string
* @param delimiter delimiter
* @return tokens as a vector of strings
*/
public static Vector split(String str, String delimiter) {
  if (str == null) { return null; }
  if (delimiter == null) { delimiter = ","; }
  // Every char of delimiter acts as a separator, and empty fields are skipped, so "a,,b" gives [a,
  // b].
  StringTokenizer tokenizer = new StringTokenizer(str, delimiter);
  // An empty or delimiter-only string returns null, not an empty vector.
  if (! tokenizer.hasMoreTokens()) { return null; }
  Vector vector = new Vector();
  while (tokenizer.hasMoreTokens()) {
    // Tokens are trimmed, so " a , b " gives [a, b], and a blank-only token becomes "".
    vector.addElement(tokenizer.nextToken().trim());
  } // while
  return vector;
} // VectorUtils.split


/** Concats all items using a semicolon to a string.
*
* @param vector vector to load
* @return a string of all tokens separated by semicolons ('<code>;</code>').
*/
private static String join(Vector vector) {
	if (vector == null) { return null; }
	String delim = ";";
	StringBuffer str = new StringBuffer();
  Object item;
  for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
    item = enumeration.nextElement();
    // The separator is decided by the buffer length. An empty first item therefore suppresses the
    // next separator, e.g. ["", "a"] gives "a". A null item throws NullPointerException.
    if (str.length() > 0) { str.append(delim); }
    str.append(item.toString());
  } // for
	return str.toString();
} // VectorUtils.join


/** Concats all tokens separated by the given delimiter to a string.
*
* @param vector vector to load
* @param delim delimiter between tokens of the string to return. When null ';' is used.
* @return a string of all tokens separated by the delimiter.
*/
private static String join(Vector vector, String delim) {
	if (vector == null) { return null; }
	if (delim == null) { delim = ";"; }
	StringBuffer str = new StringBuffer();
  Object item;
  for (Enumeration enumeration = vector.elements(); enumeration.hasMoreElements();) {
    item = enumeration.nextElement();
    if (str.length() > 0) { str.append(delim); }
    str.append(item.toString());
  } // for
	return str.toString();
} // VectorUtils.join


/** Returns the union of two vectors.
*
* @param v1 vector 1
* @param v2 vector 2
* @return vector with all elements of v1 and the additional elements of v2.
*/
private static Vector union(Vector v1, Vector v2) {
	// Returns one of the arguments itself, not a copy. When both are non-empty, v1 is modified in
	// place. Membership uses equals, and duplicates already in v1 are kept.
	if ((v1 == null) || (v1.size() == 0)) { return v2; }
	if ((v2 == null) || (v2.size() == 0)) { return v1; }
  Object obj;
	for (Enumeration enumeration = v2.elements(); enumeration.hasMoreElements();) {
		obj = enumeration.nextElement();
		if (! v1.contains(obj)) { v1.addElement(obj); }
	} // for
	return v1;
}


} // VectorUtils
