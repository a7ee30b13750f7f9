/*
 * Holds a bit string as a byte array plus a count of unused pad bits, and writes it as DER
 * content. An instance comes from raw bytes, from a holder whose encoded bytes begin with the pad
 * count, or from DER-encoding another object, which stores that encoding with zero pad bits. write
 * emits the pad byte followed by the data, and toHexString renders this object's full DER output.
 * equals compares the data and the pad count, while hashCode uses only the data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class DerBitString extends HtmlElement
    implements ASN1Encodable
{
    private static final char[] HEX_DIGITS = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };

    private byte[] data;
    private int padBits;

    // Trailing zero bits of the highest non-zero byte of the value, 7 when the value is zero.
    private static int countPadBits(int i)
    {
        // The loop keeps the highest non-zero byte: for 0x0180 it passes j = 3 and j = 2 and stops
        // at j = 1 with b = 0x01.
        int b = 0;
        for (int j = 3; j >= 0; j--)
        {
            if (j != 0)
            {
                if (i >> j * 8 != 0)
                {
                    b = i >> j * 8 & 255;
                    break;
                }
            } else
            if (i != 0)
            {
                b = i & 255;
                break;
            }
        }

        if (b == 0)
            return 7;
        // Each shift pushes one bit out of the low byte, and k counts the shifts until that byte
        // empties, so 8 - k is its trailing-zero count. For b = 0x01 this takes eight shifts and
        // gives 0; for b = 0x80 one shift empties it and gives 7.
        int k = 1;
        for (; ((b <<= 1) & 255) != 0; k++);
        return 8 - k;
    }

    // Little-endian bytes of the value, without its high zero bytes (at least one byte).
    private static byte[] toMinimalBytes(int i)
    {
        // High zero bytes are dropped, but never below one byte: 0x0180 gives length 2, stored as
        // {0x80, 0x01}.
        int j = 4;
        for (int k = 3; k > 0 && (i & 255 << k * 8) == 0; k--)
            j--;

        byte bytes[] = new byte[j];
        for (int l = 0; l < j; l++)
            bytes[l] = (byte)(i >> l * 8);

        return bytes;
    }

    private static DerBitString getInstance(Object obj)
    {
        // Unwraps containers through getObject until it reaches a DerBitString or null; a null
        // input returns null. An object that is neither a container nor a holder throws
        // IllegalArgumentException.
        for (; obj != null && !(obj instanceof DerBitString); obj = ((Asn1Container)obj).getObject())
        {
            if (obj instanceof Asn1BitStringHolder)
            {
                Asn1BitStringHolder asn1bitstringholder = (Asn1BitStringHolder)obj;
                byte encoded[] = asn1bitstringholder.getBytes();
                // The first encoded byte is read as the pad-bit count and the rest as the data, so
                // encoded must hold at least one byte.
                int i = encoded[0];
                byte content[] = new byte[encoded.length - 1];
                System.arraycopy(encoded, 1, content, 0, encoded.length - 1);
                return new DerBitString(content, i);
            }
            if (!(obj instanceof Asn1Container))
                throw new IllegalArgumentException((new StringBuffer()).append("illegal object in getInstance: ").append(obj.getClass().getName()).toString());
        }

        return (DerBitString)obj;
    }

    private static DerBitString getInstance(Asn1Container asn1container)
    {
        return getInstance(asn1container.getObject());
    }

    private DerBitString(byte value, int i)
    {
        data = new byte[1];
        data[0] = value;
        padBits = i;
    }

    public DerBitString(byte bytes[], int i)
    {
        data = bytes;
        padBits = i;
    }

    private DerBitString(byte bytes[])
    {
        this(bytes, 0);
    }

    /**
     * Stores the DER encoding of the given object as the data with zero pad bits; an IOException
     * while writing is rethrown as IllegalArgumentException.
     */
    private DerBitString(Source2 asn1encodable)
    {
        try
        {
            ByteArrayOutputStream byteasoutputstream = new ByteArrayOutputStream();
            DerOutputStream deroutputstream = new DerOutputStream(byteasoutputstream);
            deroutputstream.writeObject(asn1encodable);
            deroutputstream.close();
            data = byteasoutputstream.toByteArray();
            padBits = 0;
            return;
        }
        catch (IOException ioexception)
        {
            throw new IllegalArgumentException((new StringBuffer()).append("Error processing object : ").append(ioexception.toString()).toString());
        }
    }

    private byte[] getBytes()
    {
        return data;
    }

    private int getPadBits()
    {
        return padBits;
    }

    final void write(DerOutputStream deroutputstream)
        throws IOException
    {
        // The content is one pad-count byte followed by the data, the same layout getInstance
        // reads back from a holder.
        byte encoded[] = new byte[data.length + 1];
        encoded[0] = (byte)padBits;
        System.arraycopy(data, 0, encoded, 1, encoded.length - 1);
        deroutputstream.writeEncoded(3, encoded);
    }

    public final int hashCode()
    {
        int i = 0;
        // Each byte is shifted left by its position mod 4, that is 0 to 3 bits, and XORed in: data
        // {0x01, 0x01} gives 1 ^ 2 = 3. Objects that are equal have equal data, so they hash alike
        // even though padBits is left out.
        for (int j = 0; j != data.length; j++)
            i ^= (data[j] & 255) << j % 4;

        return i;
    }

    public final boolean equals(Object obj)
    {
        if (obj == null || !(obj instanceof DerBitString))
            return false;
        DerBitString derbitstring = (DerBitString)obj;
        if (data.length != derbitstring.data.length)
            return false;
        for (int i = 0; i != data.length; i++)
            if (data[i] != derbitstring.data[i])
                return false;

        return padBits == derbitstring.padBits;
    }

    public final String toHexString()
    {
        StringBuffer stringbuffer = new StringBuffer("#");
        ByteArrayOutputStream byteasoutputstream = new ByteArrayOutputStream();
        DerOutputStream bitstringwriter = new DerOutputStream(byteasoutputstream);
        try
        {
            bitstringwriter.writeObject(this);
        }
        catch (IOException ioexception)
        {
            throw new RuntimeException("internal error encoding BitString");
        }
        byte encoded[] = byteasoutputstream.toByteArray();
        for (int i = 0; i != encoded.length; i++)
        {
            // The byte is sign-extended, and >>> 4 then & 15 keeps just the high nibble. A byte of
            // -1 therefore gives "FF".
            stringbuffer.append(HEX_DIGITS[encoded[i] >>> 4 & 15]);
            stringbuffer.append(HEX_DIGITS[encoded[i] & 15]);
        }

        return stringbuffer.toString();
    }
}
