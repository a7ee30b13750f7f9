/*
 * Holds a string made of single-byte characters: each byte is widened to a char from 0 to 255, and
 * each char is narrowed back to one byte when written. write emits those bytes with tag 27 through
 * DerOutputStream.writeEncoded. getInstance unwraps Asn1Container layers until it reaches a
 * Latin1String or an Asn1BitStringHolder, and rejects anything else.
 */
package unnamed;

import java.io.IOException;

public final class Latin1String extends HtmlElement
	implements ASN1Encodable {
	private String value;

	private static Latin1String getInstance(Object obj) {
		// Loops so that nested containers are peeled one layer at a time; a null object ends the
		// loop and null is returned.
		while ((obj != null) && ((obj instanceof Latin1String) == false)) {
			if ((obj instanceof Asn1BitStringHolder) == true) {
				return new Latin1String(((Asn1BitStringHolder)obj).getBytes());
			}
			if ((obj instanceof Asn1Container) == false) {
				throw new IllegalArgumentException(new StringBuffer().append("illegal object in getInstance: ").append(obj.getClass().getName()).toString());
			}

			obj = ((Asn1Container)obj).getObject();
		}

		return (Latin1String)obj;
	}

	private static Latin1String getInstance(Asn1Container obj) {
		return getInstance(obj.getObject());
	}

	public Latin1String(byte[] string) {
		char[] a = new char[string.length];

		for (int i = 0; i != a.length; ++i) {
			// Masking with 0xff keeps the byte unsigned, so byte -1 becomes char 255 rather than a
			// negative value.
			a[i] = (char)(string[i] & 0xff);
		}
		this.value = new String(a);
	}

	private Latin1String(String string) {
		this.value = string;
	}

	public final String getString() {
		return this.value;
	}

	private byte[] toBytes() {
		char[] chars = this.value.toCharArray();
		byte[] bytes = new byte[chars.length];

		for (int i = 0; i != chars.length; ++i) {
			// The cast keeps only the low 8 bits, so a char above 255 does not survive the round
			// trip intact.
			bytes[i] = (byte)chars[i];
		}

		return bytes;
	}

	final void write(DerOutputStream out)
		throws IOException {
		char[] chars = this.value.toCharArray();
		byte[] bytes = new byte[chars.length];

		for (int i = 0; i != chars.length; ++i) {
			bytes[i] = (byte)chars[i];
		}

		out.writeEncoded(27, bytes);
	}

	/**
	 * Equality and hash both depend only on the string value, which keeps them consistent.
	 */
	public final int hashCode() {
		return getString().hashCode();
	}

	public final boolean equals(Object o) {
		if (!(o instanceof Latin1String)) {
			return false;
		}

		Latin1String ber = (Latin1String)o;

		return getString().equals(ber.getString());
	}
}
