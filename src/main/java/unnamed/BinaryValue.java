package unnamed;

import java.io.IOException;

/**
 * ASN.1 NULL value: written with tag 5 and no content. All instances are equal.
 */
public class BinaryValue
    extends HtmlElement
{

    private byte[] data;

    public BinaryValue()
    {
        // The content is empty, so write emits tag 5 with zero-length content.
        this.data = new byte[0];
    }

    /**
     * Write out the value of the der-encoded attribute in binary.
     * 
     * @param out the stream to write to.
     * @exception IOException if writing fails.
     */
     void write(DerOutputStream out) throws IOException
    {
        out.writeEncoded(5, this.data);
    }

    public boolean equals(Object o)
    {
        // Any BinaryValue equals any other, since a NULL carries no value.
        if (o != null && o instanceof BinaryValue)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

}
