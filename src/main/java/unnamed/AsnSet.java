/*
 * Builds an ASN.1 SET from elements added one at a time or copied from a MessageList, and writes
 * it by encoding every element into a buffer, then emitting those bytes under the SET tag.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

/**
 * An ASN.1 SET construct.
 */
public final class AsnSet
    extends AsnCollection
{
	
    public AsnSet()
    {
    }
    
    private AsnSet(Source2 obj)
    {
        super.addElement(obj);
    }
    
    public AsnSet(MessageList vec)
    {
        // An empty MessageList leaves the set empty.
        for (int i = 0; i != vec.size(); i++)
        {
            super.addElement(vec.get(i));
        }
    }

    public final void addElement(
        Source2   obj)
    {
        super.addElement(obj);
    }

    
    private int size()
    {
        return elementCount();
    }

    final void write(
        DerOutputStream out)
        throws IOException
    {
        // Elements are encoded into a separate buffer first, so the complete content is known
        // before it is written out under the tag.
        ByteArrayOutputStream         bOut = new ByteArrayOutputStream();
        DerOutputStream              dOut = new DerOutputStream(bOut);
        Enumeration e = getElements();
        while (e.hasMoreElements())
        {
            dOut.writeObject(e.nextElement());
        }
        dOut.close();
        // 49: constructed SET tag
        out.writeEncoded(49, bOut.toByteArray());
    }

}
