package pt.at.factemicli.cmdProcessor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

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
    private static Properties settings = new Properties();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String output;
    private int exitCode;

    @BeforeClass
    public static void startServer() throws Exception {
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
        List<String> command = new ArrayList<>(Arrays.asList("java", "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"),
            CmdClient.class.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        exitCode = process.waitFor();
        return output;
    }

    /** Runs the client with a response file and these options, and returns what it wrote there. */
    private String respond(String... args) throws Exception {
        File response = new File(folder.getRoot(), "resposta.xml");
        response.delete();
        List<String> options = new ArrayList<>(Arrays.asList(args));
        options.addAll(Arrays.asList("-o", response.getPath()));
        client(options.toArray(new String[0]));
        return response.exists() ? new String(Files.readAllBytes(response.toPath()), StandardCharsets.UTF_8) : "";
    }

    /** Validates a sample file for January of the year. */
    private String validate(String sample, String year) throws Exception {
        return respond("-n", "599999993", "-p", "segredo", "-a", year, "-m", "01", "-op", "validar",
            "-i", SAMPLES + sample, "-e", "http://localhost:" + server.getPort());
    }

    /** Sends a copy of a sample file for a period with a user and password, to the given server. */
    private String send(String sample, String nif, String password, String period, int port, String... extra) throws Exception {
        File input = new File(folder.getRoot(), sample);
        Files.copy(new File(SAMPLES + sample).toPath(), input.toPath(), StandardCopyOption.REPLACE_EXISTING);
        List<String> options = new ArrayList<>(Arrays.asList("-n", nif, "-p", password, "-a", period.substring(0, 4),
            "-m", period.substring(5), "-op", "enviar", "-i", input.getPath(), "-e", "http://localhost:" + port));
        options.addAll(Arrays.asList(extra));
        return respond(options.toArray(new String[0]));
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
    public void olderFormatIsRefusedFromJuly2017() throws Exception {
        String response = validate("saft_1_03_01_valid.xml", "2018");
        assertTrue(response, response.contains("<response code=\"-666\"><errors><error>O formato SAF-T(PT) 1.03_01 não pode ser usado"));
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

    @Test
    public void sendsFilesAndWritesTheServerResponse() throws Exception {
        String latest = send("saft_1_04_01_credit_notes.xml", "599999993", "segredo", "2023-01", server.getPort());
        assertTrue(latest, latest.contains("<response code=\"200\"><totalFaturas>4</totalFaturas><totalCreditos>350</totalCreditos>"
            + "<totalDebitos>40</totalDebitos><nomeFicheiro>saft_1_04_01_credit_notes.multidocumento.xml</nomeFicheiro>"));
        assertTrue(new File(folder.getRoot(), "saft_1_04_01_credit_notes.multidocumento.xml").isFile());
        String older = send("saft_1_03_01_valid.xml", "500000000", "segredo", "2016-01", server.getPort());
        assertTrue(older, older.contains("<response code=\"200\"><totalFaturas>3</totalFaturas><totalCreditos>360.5</totalCreditos>"));
        assertTrue(older, older.contains("<nomeFicheiro>saft_1_03_01_valid.resumido.xml</nomeFicheiro>"));
        assertFalse(older, older.contains("<warning>"));
    }

    @Test
    public void wrongPasswordGivesTheServerError() throws Exception {
        String response = send("saft_1_04_01_valid.xml", "599999993", "errada", "2023-01", server.getPort());
        assertTrue(response, response.contains("<response code=\"-1\"><errors><error>Autenticação inválida"));
    }

    @Test
    public void testUploadIsMarked() throws Exception {
        String response = send("saft_1_04_01_valid.xml", "599999993", "segredo", "2023-01", server.getPort(), "-t");
        assertTrue(response, response.contains("<warning>Envio de teste"));
    }

    @Test
    public void selfBillingGoesToItsEndpointUnlessTheIssuerIsTheUser() throws Exception {
        String response = send("saft_1_04_01_self_billing.xml", "599999993", "segredo", "2023-01", server.getPort(),
            "-af", "-ea", "500000000");
        assertTrue(response, response.contains("<response code=\"200\"><totalFaturas>3</totalFaturas>"));
        assertTrue(output, output.contains("/enviarSaftCmdAutofaturacao.action"));
        String refused = send("saft_1_04_01_self_billing.xml", "599999993", "segredo", "2023-01", server.getPort(),
            "-af", "-ea", "599999993");
        assertTrue(refused, refused.contains("<response code=\"-3\"><errors><error>Em autofaturação o NIF do emitente"));
        assertFalse(output, output.contains("Endpoint:"));
    }

    @Test
    public void convertedFileMayNotBeTheInput() throws Exception {
        String input = new File(folder.getRoot(), "saft_1_04_01_valid.xml").getPath();
        String response = send("saft_1_04_01_valid.xml", "599999993", "segredo", "2023-01", server.getPort(), "-f", input);
        assertTrue(response, response.contains("<response code=\"-8\">"));
    }

    @Test
    public void clientBelowTheBlockerVersionIsToldToUpdateAndSendsNothing() throws Exception {
        Properties blocking = new Properties();
        blocking.putAll(settings);
        blocking.setProperty("versao.bloqueio", "9.0.0");
        AtServerStub blockingServer = new AtServerStub(blocking, 0);
        blockingServer.start();
        try {
            String response = send("saft_1_04_01_valid.xml", "599999993", "segredo", "2023-01", blockingServer.getPort());
            assertTrue(output, output.contains("-7") && output.contains("obtenha a nova versão 1.5.0."));
            assertEquals("", response);
        } finally {
            blockingServer.stop();
        }
    }

    @Test
    public void olderClientDownloadsTheNewerJarAndRunsIt() throws Exception {
        File jars = folder.newFolder("jars");
        writeClientJar(new File(jars, "FACTEMICLI-9.0.0-cmdClient.jar"), "9.0.0");
        Properties newer = new Properties();
        newer.putAll(settings);
        newer.setProperty("versao.minima.R04", "9.0.0");
        newer.setProperty("pasta.jars", jars.getPath());
        AtServerStub newerServer = new AtServerStub(newer, 0);
        newerServer.start();
        try {
            File download = folder.newFolder("download");
            String response = send("saft_1_04_01_valid.xml", "599999993", "segredo", "2023-01", newerServer.getPort(),
                "-c", download.getPath());
            assertTrue(new File(download, "FACTEMICLI-9.0.0-cmdClient.jar").isFile());
            assertTrue(output, output.contains("A efetuar nova submissão com o cliente de linha de comandos atualizado"));
            assertFalse(output, output.contains("segredo"));
            assertTrue(response, response.contains("<response code=\"200\"><totalFaturas>3</totalFaturas>"));
        } finally {
            newerServer.stop();
        }
    }

    /** A client jar of another version: its own version file, the classes of this one. */
    private static void writeClientJar(File jar, String version) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, CmdClient.class.getName());
        StringBuilder classPath = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            classPath.append(new File(entry).toURI()).append(' ');
        }
        manifest.getMainAttributes().put(Attributes.Name.CLASS_PATH, classPath.toString().trim());
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
            out.putNextEntry(new JarEntry("properties/factemicli.properties"));
            out.write(("cmdClient.versionNumber=" + version + "\n").getBytes(StandardCharsets.ISO_8859_1));
        }
    }
}
