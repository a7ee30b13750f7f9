package unnamed;

import java.io.IOException;

/**
 * ASN.1 NULL value: written with tag 5 and no content. All instances are equal.
 */
public class BinaryValue
    extends Asn1Value
{

    private byte[] data;

    public BinaryValue()
    {
        this.data = new byte[0];
    }

    /**
     * Write out the value of the der-encoded attribute in binary.
     * 
     * @param out the stream to write to.
     * @exception IOException if writing fails.
     */
     void writeTo(Asn1Writer out) throws IOException
    {
        out.write(5, this.data);
    }

    public boolean equals(Object o)
    {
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
