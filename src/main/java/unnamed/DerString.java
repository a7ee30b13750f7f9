package unnamed;

import java.io.IOException;

/**
* Holds an 8 bit string and writes it with tag 18.
*/
public final class DerString
  extends HtmlElement
  implements ASN1Encodable
{


/** Holds an 8 bit string */
private String value;


/**
 * Unwraps nested containers until it reaches null, a DerString or a bit-string holder. Null in
 * gives null out; any other object throws IllegalArgumentException.
 */
private static DerString getInstance(Object obj) {
	DerString result;
	while (true) {
		if ((obj == null) || (obj instanceof DerString)) {
			result = (DerString) obj;
			break;
		} // if
		if (obj instanceof Asn1BitStringHolder) {
			result = new DerString(((Asn1BitStringHolder) obj).getBytes());
			break;
		} // if
		if (! (obj instanceof Asn1Container)) {
			throw new IllegalArgumentException("illegal object in getInstance: "
				+ obj.getClass().getName());
		} // if
		obj = ((Asn1Container) obj).getObject();
	} // while
	return result;
} // DerString.getInstance


private static DerString getInstance(Asn1Container obj) {
	return getInstance(obj.getObject());
} // DerString.getInstance


/** Constructor - each byte becomes one char
*
* @param string bytes; only the lower 8 bits are taken
*/
private DerString(byte[] string) {
	char[] chars = new char[string.length];

	for (int i = 0; i != chars.length; i++) {
		int ch = (int) string[i];

		// Masking with 0xff keeps a negative byte such as -1 as char 255 instead of sign-extending
		// it to 0xffff.
		chars[i] = (char) (ch & 0xff);
	} // for

	this.value = new String(chars);
} // DerString.DerString


/** Constructor - 8 bit string
*
* @param string contains 8 bit chars
*/
public DerString(String string) {
	this.value = string;
} // DerString.DerString


/** Get value
*
* @return 8 bit string
*/
public final String getValue() {
	return value;
} // DerString.getValue


/** Get coded chars as bytes
*
* @return byte array holding 8 bit chars
*/
private byte[] getBytes() {
  char[] chars = value.toCharArray();
  byte[] bytes = new byte[chars.length];
  for (int i = 0; i != chars.length; i++) {
    // The cast keeps only the low 8 bits, so a char above 255 such as 0x0141 is written as 0x41.
    bytes[i] = (byte) chars[i];
  } // for
  return bytes;
} // DerString.getBytes


final void write(DerOutputStream dOut)
	throws IOException
{
	char[] chars = value.toCharArray();
	byte[] bytes = new byte[chars.length];
	for (int i = 0; i != chars.length; i++) {
		bytes[i] = (byte)chars[i];
	}
	// Tag 18 followed by one byte per char, narrowed the same way as in getBytes.
	dOut.writeEncoded(18, bytes);
}

public final boolean equals(
	Object	o)
{
	if (!(o instanceof DerString))
	{
		return false;
	}

	DerString other = (DerString)o;

	// Equality and hashCode both rest on the string value alone, so the two stay consistent.
	return this.getValue().equals(other.getValue());
}

public final int hashCode()
{
	return this.getValue().hashCode();
}
} // DerString
