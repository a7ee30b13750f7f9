package pt.at.factemicli.cmdProcessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import at.AtServerStub;

/**
 * Runs the client as its user does (a java process with the client's main) against the
 * tax authority stand-in.
 */
public class CmdClientTest {

    private static final String SAMPLES = "src/test/resources/saft/";

    private static AtServerStub server;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String output;
    private int exitCode;

    @BeforeClass
    public static void startServer() throws Exception {
        Properties settings = new Properties();
        try (InputStream in = new FileInputStream("stubs/at-server.properties")) {
            settings.load(in);
        }
        server = new AtServerStub(settings, 0);
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private String client(String... args) throws Exception {
        List<String> command = new ArrayList<>(Arrays.asList("java", "-cp", System.getProperty("java.class.path"),
            CmdClient.class.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        exitCode = process.waitFor();
        return output;
    }

    /** Validates a sample file for January 2023 and returns what the client wrote to -o. */
    private String validate(String sample, String year) throws Exception {
        File response = new File(folder.getRoot(), "resposta.xml");
        client("-n", "599999993", "-p", "segredo", "-a", year, "-m", "01", "-op", "validar",
            "-i", SAMPLES + sample, "-o", response.getPath(), "-e", "http://localhost:" + server.getPort());
        return response.exists() ? new String(Files.readAllBytes(response.toPath()), StandardCharsets.UTF_8) : "";
    }

    @Test
    public void validFileGivesSummaryWithTotalsComputedFromIt() throws Exception {
        String response = validate("saft_1_04_01_valid.xml", "2023");
        assertTrue(response, response.contains("<response code=\"200\"><totalFaturas>3</totalFaturas>"
            + "<totalCreditos>360.50</totalCreditos><totalDebitos>0.00</totalDebitos>"));
        assertTrue(output, output.contains("<totalFaturas>3</totalFaturas>"));
    }

    @Test
    public void creditNotesAreDebits() throws Exception {
        String response = validate("saft_1_04_01_credit_notes.xml", "2023");
        assertTrue(response, response.contains("<totalFaturas>4</totalFaturas><totalCreditos>350.00</totalCreditos>"
            + "<totalDebitos>40.00</totalDebitos>"));
    }

    @Test
    public void eFaturaMdFileValidates() throws Exception {
        String response = validate("efaturamd_m02_valid.xml", "2023");
        assertTrue(response, response.contains("<response code=\"200\"><totalFaturas>2</totalFaturas>"));
    }

    @Test
    public void invalidFilesGiveErrorResponses() throws Exception {
        String duplicate = validate("saft_1_04_01_duplicate_invoice.xml", "2023");
        assertTrue(duplicate, duplicate.contains("<response code=\"-3\"><errors><error>Unique Constraint 'InvoiceNoConstraint' Violated: 'FT A/2'"));
        String malformed = validate("saft_1_04_01_malformed.xml", "2023");
        assertTrue(malformed, malformed.contains("<response code=\"-3\"><errors><error>Linha: 138"));
        String mismatch = validate("saft_1_04_01_totals_mismatch.xml", "2023");
        assertEquals("", mismatch);
        assertTrue(output, output.contains("Informa-se que os elementos de controlo do ficheiro apresentam diferenças"));
        assertTrue(output, output.contains("460.50"));
    }

    @Test
    public void yearBefore2014IsNotSupported() throws Exception {
        String response = validate("saft_1_04_01_valid.xml", "2013");
        assertTrue(response, response.contains("<response code=\"-666\"><errors><error>Só é possível comunicar documentos de períodos a partir de 2014."));
    }

    @Test
    public void serverDownMeansServiceUnavailable() throws Exception {
        client("-n", "599999993", "-p", "segredo", "-a", "2023", "-m", "01", "-op", "validar",
            "-i", SAMPLES + "saft_1_04_01_valid.xml", "-e", "http://localhost:1");
        assertTrue(output, output.contains("Serviço temporariamente indisponível"));
        assertFalse(output, output.contains("<response"));
    }

    @Test
    public void missingOrUnknownOptionPrintsUsage() throws Exception {
        client("-n", "599999993", "-op", "validar");
        assertEquals(1, exitCode);
        assertTrue(output, output.startsWith("Utilização: java -jar FACTEMICLI"));
        client("-n", "1", "-p", "x", "-a", "2023", "-m", "1", "-op", "validar", "-i", "x", "-zz");
        assertEquals(1, exitCode);
        client("-n", "1", "-p", "x", "-a", "2023", "-m", "1", "-op", "apagar", "-i", "x");
        assertEquals(1, exitCode);
    }
}
