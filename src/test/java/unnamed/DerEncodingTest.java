package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.junit.Test;

public class DerEncodingTest {

    private static byte[] der(Object value) throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DerOutputStream out = new DerOutputStream(bOut);
        out.writeObject(value);
        out.close();
        return bOut.toByteArray();
    }

    private static byte[] hex(String s) {
        s = s.replace(" ", "");
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    private static HtmlElement read(byte[] der) throws IOException {
        return new TlvReader(new ByteArrayInputStream(der)).readElement();
    }

    /** The job: values encode to the DER bytes openssl produces for them. */
    @Test
    public void encodesValuesToDer() throws IOException {
        assertArrayEquals(hex("06 09 2A 86 48 86 F7 0D 01 01 0B"), der(new ObjectIdentifier("1.2.840.113549.1.1.11")));
        assertArrayEquals(hex("01 01 FF"), der(new BooleanValue(new byte[] {(byte) 0xFF})));
        assertArrayEquals(hex("05 00"), der(new BinaryValue()));
        assertArrayEquals(hex("03 02 05 A0"), der(new DerBitString(new byte[] {(byte) 0xA0}, 5)));
        assertArrayEquals(hex("16 03 61 62 63"), der(new OctetString2("abc".getBytes("US-ASCII"))));

        MessageList list = new MessageList();
        list.add(new ObjectIdentifier("2.5.4.3"));
        list.add(new OctetString2("abc".getBytes("US-ASCII")));
        assertArrayEquals(hex("31 0A 06 03 55 04 03 16 03 61 62 63"), der(new AsnSet(list)));
    }

    /** OID arcs: first two joined, base 128 up to 4 bytes, and the text read back from the bytes. */
    @Test
    public void oidRoundTrip() throws IOException {
        byte[] uid = der(new ObjectIdentifier("0.9.2342.19200300.100.1.1"));
        assertArrayEquals(hex("06 0A 09 92 26 89 93 F2 2C 64 01 01"), uid);
        assertEquals("0.9.2342.19200300.100.1.1", ((ObjectIdentifier) read(uid)).getId());
        assertEquals("2.5.4.3", ((ObjectIdentifier) read(hex("06 03 55 04 03"))).getId());
        assertEquals("1.2.840.113549.1.1.11", new ObjectIdentifier(hex("2A 86 48 86 F7 0D 01 01 0B")).getId());
    }

    @Test
    public void textThatIsNoOidIsRefused() throws IOException {
        for (String bad : new String[] {"abc", "1", "1..2"}) {
            try {
                der(new ObjectIdentifier(bad));
                fail(bad);
            } catch (NumberFormatException expected) {
            }
        }
    }

    /** Lengths over 127 take the long form. */
    @Test
    public void longLengths() throws IOException {
        byte[] d127 = der(new BinaryContent(new byte[127]));
        assertEquals(2, d127.length - 127);
        assertEquals(0x7F, d127[1]);
        byte[] d128 = der(new BinaryContent(new byte[128]));
        assertArrayEquals(hex("04 81 80"), java.util.Arrays.copyOf(d128, 3));
        byte[] d300 = der(new BinaryContent(new byte[300]));
        assertArrayEquals(hex("04 82 01 2C"), java.util.Arrays.copyOf(d300, 4));
        assertEquals(304, d300.length);
    }

    /** Bit strings, strings, sets, sequences and application tags read back as the same values. */
    @Test
    public void readsBack() throws IOException {
        DerBitString bits = new DerBitString(new byte[] {(byte) 0xA0}, 5);
        assertEquals(bits, read(der(bits)));
        assertEquals("#030205A0", bits.toHexString());

        assertEquals("Olá", ((Latin1String) read(der(new Latin1String("Olá".getBytes("ISO-8859-1"))))).getString());
        assertEquals("12345", ((DerString) read(der(new DerString("12345")))).getValue());

        AsnSet set = new AsnSet();
        set.addElement(new BinaryValue());
        set.addElement(new OctetString(new byte[] {2}));
        Enumeration e = ((AsnSet) read(der(set))).getElements();
        assertEquals(new BinaryValue(), e.nextElement());
        assertEquals(new OctetString(new byte[] {2}), e.nextElement());
        assertTrue(!e.hasMoreElements());

        ChildEnumerationWriter seq = new ChildEnumerationWriter();
        seq.copyHeader(new ObjectIdentifier("2.5.4.3"));
        byte[] seqDer = der(seq);
        assertArrayEquals(hex("30 05 06 03 55 04 03"), seqDer);
        assertArrayEquals(seqDer, der(read(seqDer)));

        byte[] app = der(new TlvEntry(0x21, der(new BinaryValue())));
        assertArrayEquals(hex("61 02 05 00"), app);
        assertArrayEquals(app, der(read(app)));
    }

    @Test
    public void refusesWhatItCannotEncodeOrRead() throws IOException {
        try {
            der("not a value");
            fail();
        } catch (IOException expected) {
        }
        try {
            read(hex("30 80 05 00 00 00"));
            fail("indefinite length is not DER");
        } catch (IOException expected) {
        }
        try {
            read(hex("04 05 01 02"));
            fail("truncated");
        } catch (IOException expected) {
        }
    }
}
