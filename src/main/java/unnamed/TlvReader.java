package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads DER encoded ASN.1 values (tag, length, value) back into the value classes.
 */
public class TlvReader {

    private DataInputStream in;

    public TlvReader(InputStream in) {
        this.in = new DataInputStream(in);
    }

    private int readLength() throws IOException {
        int length = in.read();

        if (length < 0) {
            throw new IOException("EOF found when length expected");
        }

        if (length == 0x80) {
            throw new IOException("indefinite length found (not DER)");
        }

        if (length > 127) {
            int size = length & 0x7f;

            if (size > 4) {
                throw new IOException("DER length more than 4 bytes");
            }

            length = 0;
            for (int i = 0; i < size; i++) {
                int next = in.read();

                if (next < 0) {
                    throw new IOException("EOF found reading length");
                }

                length = (length << 8) + next;
            }

            if (length < 0) {
                throw new IOException("corrupted stream - negative length found");
            }
        }

        return length;
    }

    private byte[] readContent(int length) throws IOException {
        byte[] content = in.readNBytes(length);
        if (content.length < length) {
            throw new EOFException();
        }
        return content;
    }

    /**
     * Reads the next value.
     *
     * @return the value, or null at the end of the stream
     * @exception IOException if the bytes are not a DER value this package knows
     */
    public HtmlElement readElement() throws IOException {
        int tag = in.read();

        if (tag < 0) {
            return null;
        }

        if ((tag & 0x1f) == 0x1f) {
            throw new IOException("high tag numbers not supported: " + tag);
        }

        byte[] content = readContent(readLength());

        if ((tag & 0xc0) == 0x40) {
            // application class: flags hold the constructed bit and the tag number
            return new TlvEntry(tag & 0x3f, content);
        }

        if ((tag & 0xe0) == 0xa0) {
            HtmlElement inner = new TlvReader(new ByteArrayInputStream(content)).readElement();

            if (inner == null) {
                throw new IOException("empty tagged value [" + (tag & 0x1f) + "]");
            }
            return new Asn1Container(tag & 0x1f, inner);
        }

        switch (tag) {
            case 1:
                if (content.length == 0) {
                    throw new IOException("empty BOOLEAN");
                }
                return new BooleanValue(content);
            case 3: {
                if (content.length == 0) {
                    throw new IOException("empty BIT STRING");
                }
                byte[] data = new byte[content.length - 1];
                System.arraycopy(content, 1, data, 0, data.length);
                return new DerBitString(data, content[0]);
            }
            case 4:
                return new BinaryContent(content);
            case 5:
                return new BinaryValue();
            case 6:
                return new ObjectIdentifier(content);
            case 10:
                return new OctetString(content);
            case 18:
                return new DerString(new String(content, "ISO-8859-1"));
            case 22:
                return new OctetString2(content);
            case 27:
                return new Latin1String(content);
            case 48: {
                ChildEnumerationWriter sequence = new ChildEnumerationWriter();
                TlvReader reader = new TlvReader(new ByteArrayInputStream(content));
                HtmlElement element;

                while ((element = reader.readElement()) != null) {
                    sequence.copyHeader(element);
                }
                return sequence;
            }
            case 49: {
                AsnSet set = new AsnSet();
                TlvReader reader = new TlvReader(new ByteArrayInputStream(content));
                HtmlElement element;

                while ((element = reader.readElement()) != null) {
                    set.addElement(element);
                }
                return set;
            }
            default:
                throw new IOException("unknown tag " + tag + " encountered");
        }
    }
}
