package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.jdom.Element;
import org.junit.Test;

public class FixedWidthTest {

    @Test
    public void recordWrittenAndReadBackGivesSameFields() throws IOException {
        StringWriter out = new StringWriter();
        FixedWidthWriter writer = new FixedWidthWriter(out, 40);
        writer.writeString("ACME", 10);
        writer.writeZeroPadded("42", 6);
        writer.writeInt(7, 4);
        writer.writeField(new MutableDate("20240315", "yyyyMMdd"), "yyyyMMdd");
        writer.flush();
        assertEquals("ACME      000042000720240315", out.toString());

        FixedWidthReader reader = new FixedWidthReader(new StringReader(out.toString()));
        assertEquals("ACME      ", reader.readString(10));
        assertEquals("000042", reader.readString(6));
        assertEquals(7, reader.readInt(4));
        assertEquals("20240315", reader.readField("yyyyMMdd").format2("yyyyMMdd"));
    }

    @Test
    public void longValueIsCutToItsFieldAndRegisterIsNotExceeded() throws IOException {
        StringWriter out = new StringWriter();
        FixedWidthWriter writer = new FixedWidthWriter(out, 12);
        writer.writeString("ABCDEFGHIJKLMNOP", 10);
        writer.writeZeroPadded("12345", 2);
        writer.flush();
        assertEquals("ABCDEFGHIJ12", out.toString());
        try {
            writer.writeString("Z", 1);
            fail("register size exceeded");
        } catch (IOException expected) {
            assertEquals("exceeded register size '12' >= '12'", expected.getMessage());
        }
    }

    @Test
    public void newLineStartsTheNextRowAtPositionZero() throws IOException {
        StringWriter out = new StringWriter();
        FixedWidthWriter writer = new FixedWidthWriter(out, 4);
        writer.writeString("AB", 4);
        writer.newLine();
        writer.writeString("CD", 4);
        writer.flush();
        assertEquals("AB  " + System.lineSeparator() + "CD  ", out.toString());
    }

    @Test(expected = IOException.class)
    public void readingPastTheRecordFails() throws IOException {
        new FixedWidthReader(new StringReader("ABC")).readString(5);
    }

    @Test
    public void formatsValuesByFieldDefinition() {
        BaseFormatter formatter = new BaseFormatter();
        assertEquals("12.345,67", formatter.formatElement("+00001234567", field("amount", "12")));
        assertEquals("-1.234", formatter.formatElement("- 1234", field("number", "5")));
        assertEquals("0033.0000.45312345678.03", formatter.formatElement("003300004531234567803", field("nib", "21")));
        assertEquals(" ", formatter.formatElement("0001-01-01", field("date", "10")));
        assertEquals("&nbsp;&nbsp;&nbsp;", new AmountFormatter().formatElement("000", field("amount", "3")));
    }

    @Test
    public void recordIsParsedByItsLayout() throws Exception {
        Element layout = new Element("record");
        layout.addContent(field("text", "6").setAttribute("name", "cliente"));
        layout.addContent(field("amount", "12").setAttribute("name", "valor"));
        RecordParser parser = new RecordParser(layout);
        IndexedMap record = parser.parseFormatted(new StringReader("ACME  +00001234567"));
        assertEquals("ACME  ", record.get("cliente"));
        assertEquals("12.345,67", record.get("valor"));
        assertEquals("+00001234567", parser.parse(new StringReader("ACME  +00001234567")).valueAt(1));
    }

    @Test(expected = DecimalException.class)
    public void decimalWithTwoSeparatorsIsRefused() {
        new DecimalNumber("1,,00", ',');
    }

    private static Element field(String type, String length) {
        return new Element("field").setAttribute("name", "f").setAttribute("type", type).setAttribute("length", length);
    }
}
