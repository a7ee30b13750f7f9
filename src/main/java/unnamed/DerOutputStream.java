package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stream that writes ASN.1 values in DER: tag, definite length and content.
 */
public class DerOutputStream extends FilterOutputStream {

    public DerOutputStream(OutputStream os) {
        super(os);
    }

    private void writeLength(int length) throws IOException {
        if (length > 127) {
            int size = 1;
            int val = length;

            while ((val >>>= 8) != 0) {
                size++;
            }

            write((byte) (size | 0x80));

            for (int i = (size - 1) * 8; i >= 0; i -= 8) {
                write((byte) (length >> i));
            }
        }
        else {
            write((byte) length);
        }
    }

    /**
     * Writes one element: the tag byte, the length of the content and the content.
     */
    void writeEncoded(int tag, byte[] bytes) throws IOException {
        write(tag);
        writeLength(bytes.length);
        out.write(bytes);
    }

    /**
     * Writes the DER encoding of an ASN.1 value (anything that is a {@link Source2}).
     *
     * @exception IOException if the object cannot be encoded or writing fails.
     */
    public void writeObject(Object obj) throws IOException {
        if (obj instanceof Source2) {
            ((Source2) obj).self().write(this);
        }
        else {
            throw new IOException("object not encodable: " + (obj == null ? "null" : obj.getClass().getName()));
        }
    }
}
