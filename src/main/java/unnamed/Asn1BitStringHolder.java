package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Base of the ASN.1 values held as plain content octets (OCTET STRING).
 */
public abstract class Asn1BitStringHolder extends HtmlElement {

    byte[] bytes;

    public Asn1BitStringHolder(byte[] data) {
        this.bytes = data;
    }

    /**
     * Holds the DER encoding of the given value.
     */
    public Asn1BitStringHolder(Source2 source) {
        try {
            ByteArrayOutputStream bOut = new ByteArrayOutputStream();
            DerOutputStream dOut = new DerOutputStream(bOut);

            dOut.writeObject(source);
            dOut.close();

            this.bytes = bOut.toByteArray();
        }
        catch (IOException e) {
            throw new IllegalArgumentException("Error processing object : " + e.toString());
        }
    }

    public byte[] getBytes() {
        return bytes;
    }
}
