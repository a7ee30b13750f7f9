package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.input.SAXBuilder;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.exceptions.BadPasswordException;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/** The PDF part's jobs: the report, the page copy (plain and encrypted) and the form filling. */
public class ApdfReportsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The text of the page, its runs of white space made one space. */
    private static String text(PdfReader reader, int page) throws Exception {
        return new PdfTextExtractor(reader).getTextFromPage(page).replaceAll("\\s+", " ");
    }

    /** A PDF of three A4 pages, "Folha N" on each, the second turned a quarter. */
    private File threePages() throws Exception {
        File plain = tmp.newFile("plain.pdf");
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, new FileOutputStream(plain));
        document.open();
        for (int i = 1; i <= 3; i++) {
            document.newPage();
            document.add(new Paragraph("Folha " + i));
        }
        document.close();
        PdfReader reader = new PdfReader(plain.getPath());
        reader.getPageN(2).put(PdfName.ROTATE, new PdfNumber(90));
        File turned = tmp.newFile("turned.pdf");
        PdfStamper stamper = new PdfStamper(reader, new FileOutputStream(turned));
        stamper.close();
        return turned;
    }

    @Test
    public void reportHasTheValuesTheTableAndPageNofM() throws Exception {
        File out = new File(tmp.getRoot(), "report.pdf");
        List<String> args = new ArrayList<String>();
        args.add(out.getPath());
        args.add("Cliente=Maria Silva");
        args.add("Total=123456=euro");
        args.add("Área=85,5=squareMeter");
        for (int i = 1; i <= 45; i++) {
            args.add("Artigo " + i + "=Valor " + i);
        }
        ReportBuilder.main(args.toArray(new String[0]));

        PdfReader reader = new PdfReader(out.getPath());
        assertEquals(2, reader.getNumberOfPages());
        assertEquals(PageSize.A4.getWidth(), reader.getPageSize(1).getWidth(), 0.5f);
        String first = text(reader, 1);
        assertTrue(first, first.contains("Cliente: Maria Silva"));
        assertTrue(first, first.contains("\u20ac1.234,56"));
        assertTrue(first, first.contains("85,5m2"));
        assertTrue(first, first.contains("Página 1 de 2"));
        String second = text(reader, 2);
        assertTrue(second, second.contains("Artigo 45: Valor 45"));
        assertTrue(second, second.contains("Página 2 de 2"));
    }

    @Test
    public void copyKeepsEveryPageAndItsTurnAndNumbersThem() throws Exception {
        File in = threePages();
        File out = new File(tmp.getRoot(), "copy.pdf");
        ScaledPageWriter.main(new String[] { in.getPath(), out.getPath() });

        PdfReader reader = new PdfReader(out.getPath());
        assertEquals(3, reader.getNumberOfPages());
        assertEquals(0, reader.getPageRotation(1));
        assertEquals(90, reader.getPageRotation(2));
        assertEquals(842f, reader.getPageSizeWithRotation(2).getWidth(), 0.5f);
        for (int i = 1; i <= 3; i++) {
            String page = text(reader, i);
            assertTrue(page, page.contains("Folha " + i));
            assertTrue(page, page.contains("Página " + i + " de 3"));
        }
    }

    @Test
    public void encryptedCopyOpensOnlyWithItsPassword() throws Exception {
        File out = new File(tmp.getRoot(), "secret.pdf");
        ScaledPageWriter.main(new String[] { threePages().getPath(), out.getPath(), "segredo" });

        try {
            new PdfReader(out.getPath());
            fail("opened without its password");
        } catch (BadPasswordException expected) {
        }
        PdfReader reader = new PdfReader(out.getPath(), "segredo".getBytes("ISO-8859-1"));
        assertTrue(reader.isEncrypted());
        assertEquals(3, reader.getNumberOfPages());
        assertTrue(text(reader, 3).contains("Folha 3"));
    }

    private static final String FORM = "<Form><Font>Helvetica</Font><FontSize>12</FontSize>"
        + "<Field><Name>cliente</Name><Type>S</Type><X>300</X><Y>100</Y><Width>200</Width><Height>20</Height></Field>"
        + "<Field><Name>total</Name><Type>N</Type><Format>0.00</Format><HAlign>R</HAlign>"
        + "<X>300</X><Y>130</Y><Width>200</Width><Height>20</Height></Field>"
        + "<Field><Name>serie</Name><Type>S</Type><Sample>SERIE-A</Sample><X>300</X><Y>160</Y><Width>200</Width><Height>20</Height></Field>"
        + "<Field><Name>vazio</Name><Type>S</Type><X>300</X><Y>190</Y><Width>200</Width><Height>20</Height></Field>"
        + "<Field isBarcode=\"true\"><Name>codigo</Name><Type>S</Type><X>300</X><Y>260</Y><Width>150</Width><Height>40</Height></Field>"
        + "</Form>";

    @Test
    public void formFieldsAreFilledOntoThePage() throws Exception {
        BinaryFormat form = new BinaryFormat(new SAXBuilder().build(new StringReader(FORM)));
        Map<String, String> values = new HashMap<String, String>();
        values.put("cliente", "Maria Silva");
        values.put("total", "1234.5");
        values.put("codigo", "FT2026-0042");
        File out = new File(tmp.getRoot(), "filled.pdf");
        FileOutputStream stream = new FileOutputStream(out);
        form.renderFileToStream(threePages().getPath(), stream, values);
        stream.close();

        PdfReader reader = new PdfReader(out.getPath());
        assertEquals(1, reader.getNumberOfPages());
        String page = text(reader, 1);
        assertTrue(page, page.contains("Folha 1"));
        assertTrue(page, page.contains("Maria Silva"));
        assertTrue(page, page.matches(".*1234[.,]50.*"));
        assertTrue(page, page.contains("FT2026-0042"));
        // no value: the Sample is written; neither value nor Sample: nothing, and no failure
        assertTrue(page, page.contains("SERIE-A"));
    }

    @Test(timeout = 20000)
    public void justifiedFieldIsDrawnAndAPhraseTooBigForItsBoxEnds() throws Exception {
        String form = "<Form><Font>Helvetica</Font><FontSize>12</FontSize>"
            + "<Field isWrap=\"true\"><Name>nota</Name><Type>S</Type><HAlign>J</HAlign><X>300</X><Y>100</Y><Width>200</Width><Height>20</Height></Field>"
            + "<Field isPhrase=\"true\"><Name>frase</Name><Sample>Texto longo</Sample>"
            + "<X>300</X><Y>160</Y><Width>200</Width><Height>5</Height><Leading>12</Leading></Field>"
            + "</Form>";
        BinaryFormat binaryForm = new BinaryFormat(new SAXBuilder().build(new StringReader(form)));
        Map<String, String> values = new HashMap<String, String>();
        values.put("nota", "Pago a pronto");
        File out = new File(tmp.getRoot(), "justified.pdf");
        FileOutputStream stream = new FileOutputStream(out);
        binaryForm.renderFileToStream(threePages().getPath(), stream, values);
        stream.close();

        String page = text(new PdfReader(out.getPath()), 1);
        assertTrue(page, page.contains("Pago a pronto"));
    }
}
