/*
 * Wraps a byte string as a Java String holding one char per byte, and writes it back to a DER
 * stream. fromObject unwraps container objects until it reaches an instance of this class or a bit
 * string holder, returning null for null input and throwing for anything else. Equality and
 * hashing both use the stored string, so they agree.
 */
package unnamed;

import java.io.IOException;

final public class OctetString2 extends HtmlElement implements ASN1Encodable {
    private String value;

    private static OctetString2 fromObject(Object obj) {
        while (obj != null) {
            if (obj instanceof OctetString2) {
                return (OctetString2) obj;
            }
            if (obj instanceof Asn1BitStringHolder) {
                return new OctetString2(((Asn1BitStringHolder) obj).getBytes());
            }
            if (obj instanceof Asn1Container) {
                obj = ((Asn1Container) obj).getObject();
            } else {
                throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
            }
        }
        return null;
    }

    private static OctetString2 fromDer(Asn1Container obj) {
        return fromObject(obj.getObject());
    }

    public OctetString2(byte[] string) {
        char[] cs = new char[string.length];
        for (int i = 0; i != cs.length; i++) {
            // Masking with 255 keeps bytes unsigned, so byte -1 becomes char 255 instead of 65535
            // from sign extension.
            cs[i] = (char) (string[i] & 255);
        }
        this.value = new String(cs);
    }

    private OctetString2(String string) {
        this.value = string;
    }

    final public String getString() {
        return this.value;
    }

    private byte[] toBytes() {
        char[] cs = this.value.toCharArray();
        byte[] bs = new byte[cs.length];
        for (int i = 0; i != cs.length; i++) {
            // The cast keeps only the low 8 bits, so chars made by the byte constructor round-trip
            // exactly, while a char above 255 loses its high bits.
            bs[i] = (byte) cs[i];
        }
        return bs;
    }

    final void write(DerOutputStream out) throws IOException {
        char[] cs = this.value.toCharArray();
        byte[] bs = new byte[cs.length];
        for (int i = 0; i != cs.length; i++) {
            bs[i] = (byte) cs[i];
        }
        out.writeEncoded(22, bs);
    }

    final public int hashCode() {
        return getString().hashCode();
    }

    final public boolean equals(Object o) {
        if (!(o instanceof OctetString2)) {
            return false;
        }
        OctetString2 s = (OctetString2) o;
        return getString().equals(s.getString());
    }
}
