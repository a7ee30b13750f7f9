package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.xml.sax.SAXParseException;

/**
 * Validação de ficheiros SAF-T como o cliente FACTEMICLI a faz na operação "validar".
 */
public class SaftValidationTest {

    private static File sample(String name) throws Exception {
        return new File(SaftValidationTest.class.getResource("/saft/" + name).toURI());
    }

    /** Lê a versão do ficheiro, cria o validador pelo AppContext e valida, como o CmdProcessor. */
    private static SaftAuditHandler validate(File file, String year, String month, String level) throws Exception {
        SaftVersion version = SaftFileReader.resolveFormat(SaftFileReader.isSaftFile(file),
            SaftFileReader.readAuditFileVersion(file));
        Map parameters = new HashMap();
        parameters.put("emitente", "500000000");
        parameters.put("ano", year);
        parameters.put("mes", month);
        parameters.put("validationLevel", level);
        parameters.put("anosIndisponiveis", "2012;2013");
        AppContext.initialize(parameters);
        SaftFileHandler handler = AppContext.getInstance().createValidator(AppContext.getInstance().getSettings(),
            version.getCode(), false, false);
        assertEquals("1.0", handler.validateXmlVersion(file));
        handler.validate(file);
        return handler.getValidator();
    }

    private static void assertTotals(ReportInput report, long count, String debit, String credit) {
        assertEquals(count, report.getSummary().getInvoiceStats().getNumberOfEntries());
        assertEquals(new BigDecimal(debit), report.getTotals().getInvoiceStats().getTotalDebit());
        assertEquals(new BigDecimal(credit), report.getTotals().getInvoiceStats().getTotalCredit());
        assertEquals(new BigDecimal(debit), report.getSummary().getInvoiceStats().getTotalDebit());
        assertEquals(new BigDecimal(credit), report.getSummary().getInvoiceStats().getTotalCredit());
    }

    @Test
    public void validatesSaft104FileWithSeveralInvoices() throws Exception {
        ReportInput report = (ReportInput) validate(sample("saft_1_04_01_valid.xml"), "2023", "01", "2");
        assertTotals(report, 3, "0.00", "360.50");
        assertEquals(3, report.getDetails().getInvoiceStats().getNumberOfEntries());
    }

    @Test
    public void creditNotesAreDebitsAndAnnulledInvoicesOnlyCount() throws Exception {
        ReportInput report = (ReportInput) validate(sample("saft_1_04_01_credit_notes.xml"), "2023", "01", "2");
        assertTotals(report, 4, "40.00", "350.00");
    }

    @Test
    public void validatesMultiDocumentFile() throws Exception {
        File file = sample("efaturamd_m02_valid.xml");
        assertEquals(SaftVersion.M02, SaftFileReader.resolveFormat(SaftFileReader.isSaftFile(file), "1.04_01"));
        ReportInput report = (ReportInput) validate(file, "2023", "01", "2");
        assertTrue(report instanceof SaftAuditHandler2);
        assertTotals(report, 2, "40.00", "150.00");
    }

    @Test
    public void multiDocumentOutsideThePeriodIsRejected() throws Exception {
        try {
            validate(sample("efaturamd_m02_valid.xml"), "2023", "02", "2");
            fail();
        } catch (ValidationException2 e) {
            assertTrue(e.getMessage().contains("InvoiceDate"));
        }
    }

    @Test
    public void olderVersionIsValidatedBySaftPtValidator() throws Exception {
        SaftPtValidator validator = (SaftPtValidator) validate(sample("saft_1_03_01_valid.xml"), "2016", "01", "3");
        assertEquals(3, validator.getInvoiceCount());
        assertEquals(new BigDecimal("360.50"), validator.getDeclaredTotalCredit());
    }

    @Test
    public void invalidFilesAreRejected() throws Exception {
        try {
            validate(sample("saft_1_04_01_duplicate_invoice.xml"), "2023", "01", "2");
            fail();
        } catch (ConstraintException e) {
            assertEquals("Unique Constraint 'InvoiceNoConstraint' Violated: 'FT A/2'", e.getMessage());
        }
        try {
            validate(sample("saft_1_04_01_totals_mismatch.xml"), "2023", "01", "2");
            fail();
        } catch (SaftStructureException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("TotalCredit (460.50)"));
        }
        try {
            validate(sample("saft_1_04_01_malformed.xml"), "2023", "01", "2");
            fail();
        } catch (SAXParseException e) {
            assertTrue(e.getMessage().startsWith("Linha: "));
        }
    }

    @Test
    public void fileNotFollowingTheSchemaIsRejected() throws Exception {
        String content = new String(Files.readAllBytes(sample("saft_1_04_01_valid.xml").toPath()),
            StandardCharsets.UTF_8).replace("<InvoiceDate>2023-01-15</InvoiceDate>", "");
        File file = File.createTempFile("saft", ".xml");
        file.deleteOnExit();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        try {
            validate(file, "2023", "01", "2");
            fail();
        } catch (SchemaValidationException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("InvoiceDate"));
        }
    }

    @Test
    public void unsupportedVersionsAreNamed() {
        try {
            SaftFileReader.resolveFormat(false, "1.01_01");
            fail();
        } catch (DocumentationException e) {
            assertTrue(e.getMessage().endsWith("A versão 1.01_01 (Portaria n.º 1192/2009) já não é aceite."));
        }
    }

    @Test
    public void olderVersionsAreOnlyAllowedBeforeJuly2017() {
        assertTrue(PeriodChecks.isAllowedPeriod(2017, 6, SaftVersion.R03));
        assertFalse(PeriodChecks.isAllowedPeriod(2017, 7, SaftVersion.R03));
        assertTrue(PeriodChecks.isAllowedPeriod(2017, 7, SaftVersion.R04));
        assertFalse(PeriodChecks.isAllowedPeriod(2018, 3, SaftVersion.R03));
        assertFalse(PeriodChecks.isSupportedYear(2013));
    }
}
