package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AuditFileSaxHandlerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Forwards the SAX events to the converter, as the client's validator does when sending. */
    private static void forward(File file, final AuditFileSaxHandler converter) throws Exception {
        SAXParserFactory.newInstance().newSAXParser().parse(file, new DefaultHandler() {
            public void startDocument() throws SAXException { converter.startDocument(); }
            public void startElement(String u, String l, String q, Attributes a) throws SAXException { converter.startElement(u, l, q, a); }
            public void characters(char[] c, int s, int n) { converter.characters(c, s, n); }
            public void endElement(String u, String l, String q) throws SAXException { converter.endElement(u, l, q); }
            public void endDocument() { converter.endDocument(); }
        });
    }

    private static String clientConversion(File in, Map settings) throws Exception {
        AuditFileSaxHandler analyser = new AuditFileSaxHandler(SaftVersion.R04, settings);
        analyser.parse(in);
        ByteArrayOutputStream converted = new ByteArrayOutputStream();
        analyser.setOutput(converted);
        forward(in, analyser);
        assertEquals(in.length(), analyser.getFileSize());
        return new String(converted.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void clientWritesTheSameFileAsTheConverter() throws Exception {
        File in = SaftConverterMainTest.resource("saft_1_04_01.xml");
        File out = new File(tmp.getRoot(), "out.xml");
        SaftConverterMain.main(new String[] {in.getPath(), out.getPath()});

        Map settings = new HashMap();
        settings.put("ano", "2023");
        settings.put("mes", "03");
        assertEquals(new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8), clientConversion(in, settings));
    }

    @Test
    public void documentsOutsideThePeriodAreLeftOut() throws Exception {
        Map settings = new HashMap();
        settings.put("ano", "2023");
        settings.put("mes", "02");
        String out = clientConversion(SaftConverterMainTest.resource("saft_1_04_01.xml"), settings);

        assertFalse(out.contains("<Invoice>"));
        assertFalse(out.contains("<WorkDocument>"));
        assertFalse(out.contains("<Payment>"));
        assertTrue(out.contains("<SalesInvoices>\n<NumberOfEntries>0</NumberOfEntries>"));
    }

    @Test
    public void rejectsFileOfAnotherVersionAndAbortedRuns() throws Exception {
        File in = SaftConverterMainTest.resource("saft_1_04_01.xml");
        try {
            new AuditFileSaxHandler(SaftVersion.R03, null).parse(in);
            fail("a 1.04_01 file declared as 1.03_01 must be rejected");
        } catch (SaftVersionException e) {
            assertTrue(e.getMessage().contains("r04"));
        }

        AuditFileSaxHandler analyser = new AuditFileSaxHandler(SaftVersion.R04, null);
        analyser.setAborted(true);
        assertTrue(analyser.isAborted());
        try {
            analyser.parse(in);
            fail("an aborted run must stop");
        } catch (SaftAbortException e) {
            // expected
        }
    }
}
