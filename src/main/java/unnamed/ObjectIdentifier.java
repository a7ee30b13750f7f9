package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * ObjectIdentifier OID object encoding.
 * <p>
 * Implements a basic OID encoding/decoding.
 * 
 */
public final class ObjectIdentifier extends HtmlElement {

    private String identifier;

    /**
     * Helper routine to return a OID from the originating object.
     */
    private static ObjectIdentifier getInstance(Object objectId) {
        if ((objectId == null) || (objectId instanceof ObjectIdentifier)) {
            return (ObjectIdentifier) objectId;

        }
        else if (objectId instanceof Asn1BitStringHolder) {
            Asn1BitStringHolder bs = ((Asn1BitStringHolder) objectId);
            return new ObjectIdentifier(bs.getBytes());
        }
        else if (objectId instanceof Asn1Container) {
            return getInstance(((Asn1Container) objectId).getObject());
        }

        throw new IllegalArgumentException("illegal object in getInstance: " + objectId.getClass().getName());
    }

    /**
     * return an OID from the passed in object
     * 
     * @exception IllegalArgumentException if the object cannot be converted.
     */
    private static ObjectIdentifier getInstance(Asn1Container obj) {
        return getInstance(obj.getObject());
    }

    /**
     * Constructs an instance from DER encoded bytes.
     */
    ObjectIdentifier(byte[] bytes) {

        StringBuffer objId = new StringBuffer();

        int value = 0;
        boolean first = true;

        for (int pos = 0; pos != bytes.length; pos++) {
            int b = bytes[pos] & 0xff;

            value = (value << 7) + (b & 0x7f);

            // a clear high bit ends the current sub-identifier
            if ((b & 0x80) == 0) {
                if (first) {
                    switch (value / 40) {
                        case 0:
                            objId.append('0');
                            break;
                        case 1:
                            objId.append('1');
                            value -= 40;
                            break;
                        default:
                            objId.append('2');
                            value -= 80;
                    }

                    first = false;
                }

                objId.append('.');
                objId.append(Integer.toString(value));
                value = 0;
            }
        }

        this.identifier = objId.toString();
    }

    /**
     * Constructs an instance from string form.
     */
    public ObjectIdentifier(String identifier) {
        this.identifier = identifier;
    }

    /**
     * Returns the value of the Attribute as a string.
     */
    public final String getId() {
        return identifier;
    }

    private static void writeBase128(
            OutputStream out,
            int value) throws IOException {
        if (value < 128) {
            out.write(value & 0x7f);
        }
        else if (value < 16384) {
            out.write((value >> 7) | 0x80);
            out.write(value & 0x7f);
        }
        else if (value < 2097152) {
            out.write((value >> 14) | 0x80);
            out.write(((value >> 7) | 0x80) & 0xff);
            out.write(value & 0x7f);
        }
        else if (value < 268435456) {
            out.write((value >> 21) | 0x80);
            out.write(((value >> 14) | 0x80) & 0xff);
            out.write(((value >> 7) | 0x80) & 0xff);
            out.write(value & 0x7f);
        }
        else {
            out.write((value >> 28) | 0x80);
            out.write(((value >> 21) | 0x80) & 0xff);
            out.write(((value >> 14) | 0x80) & 0xff);
            out.write(((value >> 7) | 0x80) & 0xff);
            out.write(value & 0x7f);
        }
    }

    final void write(DerOutputStream dos) throws IOException {
        OidTokenizer values = new OidTokenizer(identifier);
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DerOutputStream out = new DerOutputStream(bOut);

        int first = Integer.parseInt(values.nextToken());
        int second = Integer.parseInt(values.nextToken());

        writeBase128(bOut, first * 40 + second);

        while (values.hasMoreTokens()) {
            int tok = Integer.parseInt(values.nextToken());

            writeBase128(bOut, tok);
        }
        out.close();

        // 6: OBJECT IDENTIFIER tag
        dos.writeEncoded(6, bOut.toByteArray());
    }

    public int hashCode() {
        return identifier.hashCode();
    }

    public boolean equals(Object o) {
        if (o == null || !(o instanceof ObjectIdentifier)) {
            return false;
        }

        return identifier.equals(((ObjectIdentifier) o).identifier);
    }
}
