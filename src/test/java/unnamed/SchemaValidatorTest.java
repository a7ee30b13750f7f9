package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The schema validator, started by its main, lists the errors of an XML file in its table. */
public class SchemaValidatorTest {

    private static final String XSD = "<?xml version=\"1.0\"?>\n"
            + "<xs:schema xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" targetNamespace=\"urn:people\""
            + " xmlns=\"urn:people\" elementFormDefault=\"qualified\">\n"
            + "  <xs:element name=\"people\"><xs:complexType><xs:sequence>\n"
            + "    <xs:element name=\"person\" maxOccurs=\"unbounded\"><xs:complexType><xs:sequence>\n"
            + "      <xs:element name=\"name\" type=\"xs:string\"/>\n"
            + "      <xs:element name=\"age\" type=\"xs:int\"/>\n"
            + "    </xs:sequence></xs:complexType></xs:element>\n"
            + "  </xs:sequence></xs:complexType></xs:element>\n"
            + "</xs:schema>\n";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File schema;

    @Before
    public void writeSchema() throws Exception {
        Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        schema = write("people.xsd", XSD);
    }

    @After
    public void close() throws Exception {
        SwingTestSupport.disposeAll();
    }

    private File write(String name, String text) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private File people(String firstAge, String secondAge) throws Exception {
        return write("people.xml", "<?xml version=\"1.0\"?>\n<people xmlns=\"urn:people\">\n"
                + "  <person><name>Ana</name><age>" + firstAge + "</age></person>\n"
                + "  <person><name>Rui</name><age>31</age></person>\n"
                + "  <person><name>Eva</name><age>" + secondAge + "</age></person>\n"
                + "</people>\n");
    }

    /** Runs the validator's main and gives back the table of errors it shows */
    private JTable validate(File xml, String... limit) throws Exception {
        String[] args = limit.length == 0
                ? new String[] {xml.getPath(), "urn:people", schema.getPath()}
                : new String[] {xml.getPath(), "urn:people", schema.getPath(), limit[0]};
        SchemaValidator.main(args);
        JFrame frame = SwingTestSupport.waitForWindow(JFrame.class, xml.getPath());
        return SwingTestSupport.find(frame.getContentPane(), JTable.class).get(0);
    }

    @Test
    public void bothTypeErrorsAreListedWithLineAndColumn() throws Exception {
        JTable table = validate(people("forty", "2.5"));
        assertEquals(4, table.getRowCount());
        assertEquals("3", table.getValueAt(0, 0));
        assertEquals("43", table.getValueAt(0, 1));
        assertTrue((String) table.getValueAt(0, 2), ((String) table.getValueAt(0, 2)).contains("'forty'"));
        assertEquals("5", table.getValueAt(2, 0));
        assertEquals("41", table.getValueAt(2, 1));
        assertTrue((String) table.getValueAt(2, 2), ((String) table.getValueAt(2, 2)).contains("'2.5'"));
    }

    @Test
    public void aValidFileListsNoError() throws Exception {
        assertEquals(0, validate(people("40", "25")).getRowCount());
    }

    @Test
    public void pastTheLimitTheValidationStops() throws Exception {
        JTable table = validate(people("forty", "2.5"), "2");
        assertEquals(3, table.getRowCount());
        assertEquals("3", table.getValueAt(1, 0));
        assertTrue((String) table.getValueAt(2, 2), ((String) table.getValueAt(2, 2)).contains("3 > 2"));
    }

    @Test
    public void aFileThatIsNotWellFormedListsTheFatalError() throws Exception {
        JTable table = validate(write("broken.xml", "<?xml version=\"1.0\"?>\n<people xmlns=\"urn:people\">\n<person>\n</people>\n"));
        assertEquals(1, table.getRowCount());
        assertEquals("4", table.getValueAt(0, 0));
    }
}
