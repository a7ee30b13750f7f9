package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaftConverterMainTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static File resource(String name) throws Exception {
        return new File(SaftConverterMainTest.class.getResource("/saft/conv/" + name).toURI());
    }

    private String convert(String name) throws Exception {
        File out = new File(tmp.getRoot(), name + ".resumido.xml");
        SaftConverterMain.main(new String[] {resource(name).getPath(), out.getPath()});
        return new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void converts104FileIntoSummarisedFile() throws Exception {
        String out = convert("saft_1_04_01.xml");

        assertTrue(out.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<eFaturaMD>\n<Header>\n<eFaturaMDVersion>0.0.1</eFaturaMDVersion>\n<AuditFileVersion>1.04_01</AuditFileVersion>\n<TaxRegistrationNumber>500100144</TaxRegistrationNumber>"));
        assertTrue(out.trim().endsWith("</SourceDocuments>\n</eFaturaMD>"));
        // customers are not copied, their tax id and country go into the documents
        assertEquals(0, count(out, "<Customer>"));
        assertTrue(out.contains("<CustomerTaxID>ES12345678</CustomerTaxID>\n<CustomerTaxIDCountry>ES</CustomerTaxIDCountry>"));
        // documents of each section, with the fields of their paths
        assertEquals(3, count(out, "<Invoice>"));
        assertTrue(out.contains("<InvoiceNo>NC A/1</InvoiceNo>\n<ATCUD>EFGH5678-1</ATCUD>\n<InvoiceDate>2023-03-20</InvoiceDate>\n<InvoiceType>NC</InvoiceType>"));
        assertTrue(out.contains("<InvoiceStatus>N</InvoiceStatus>\n<InvoiceStatusDate>2023-03-10T10:00:00</InvoiceStatusDate>"));
        assertTrue(out.contains("<HashCharacters>AKU4</HashCharacters>"));
        assertTrue(out.contains("<DocumentNumber>OR A/1</DocumentNumber>\n<ATCUD>WXYZ9999-1</ATCUD>\n<WorkDate>2023-03-05</WorkDate>\n<WorkType>OR</WorkType>"));
        assertTrue(out.contains("<PaymentRefNo>RC A/1</PaymentRefNo>\n<ATCUD>RCRC1111-1</ATCUD>\n<TransactionDate>2023-03-25</TransactionDate>\n<PaymentType>RC</PaymentType>"));
        // lines with the same tax are summed into one LineSummary
        assertTrue(out.contains("<DebitCreditIndicator>C</DebitCreditIndicator>\n<Amount>100</Amount>\n<Tax>\n<TaxType>IVA</TaxType>\n<TaxCountryRegion>PT</TaxCountryRegion>\n<TaxCode>NOR</TaxCode>\n<TaxPercentage>23</TaxPercentage>"));
        assertTrue(out.contains("<TaxPercentage>0</TaxPercentage>\n</Tax>\n<TaxExemptionCode>M07</TaxExemptionCode>"));
        assertTrue(out.contains("<Reference>FT A/1</Reference>\n<DebitCreditIndicator>D</DebitCreditIndicator>\n<Amount>10</Amount>"));
        assertTrue(out.contains("<OrderReferences>\n<OriginatingON>ECL A/7</OriginatingON>\n<OrderDate>2023-03-01</OrderDate>\n</OrderReferences>"));
        // text is written escaped, the file stays well-formed
        assertTrue(out.contains("<OriginatingON>ECL A&amp;B/7</OriginatingON>"));
        javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new java.io.ByteArrayInputStream(out.getBytes(StandardCharsets.UTF_8)));
        assertTrue(out.contains("<SourceDocumentID>\n<OriginatingON>FT A/1</OriginatingON>\n<InvoiceDate>2023-03-10</InvoiceDate>\n</SourceDocumentID>\n<DebitCreditIndicator>C</DebitCreditIndicator>\n<Amount>130</Amount>"));
        // a line with TaxBase gives TotalTaxBase = TaxBase x Quantity
        assertTrue(out.contains("<TotalTaxBase>10</TotalTaxBase>"));
        assertTrue(out.contains("<WithholdingTaxType>IRS</WithholdingTaxType>\n<WithholdingTaxAmount>5.00</WithholdingTaxAmount>"));
        assertTrue(out.contains("<TaxPayable>29.90</TaxPayable>\n<NetTotal>130.00</NetTotal>\n<GrossTotal>159.90</GrossTotal>"));
        // section totals follow the documents
        assertTrue(out.contains("</Invoice>\n<NumberOfEntries>3</NumberOfEntries>\n<TotalDebit>10</TotalDebit>\n<TotalCredit>190</TotalCredit>\n</SalesInvoices>"));
        assertTrue(out.contains("</WorkDocument>\n<NumberOfEntries>1</NumberOfEntries>\n<TotalDebit>0</TotalDebit>\n<TotalCredit>30</TotalCredit>\n</WorkingDocuments>"));
        assertTrue(out.contains("</Payment>\n<NumberOfEntries>1</NumberOfEntries>\n<TotalDebit>0</TotalDebit>\n<TotalCredit>130</TotalCredit>\n</Payments>"));
    }

    @Test
    public void converts103FileLeavingCancelledAmountsOutOfTotals() throws Exception {
        String out = convert("saft_1_03_01.xml");

        assertTrue(out.contains("<AuditFileVersion>1.03_01</AuditFileVersion>"));
        // the cancelled invoice is written and counted, its amounts are not summed
        assertTrue(out.contains("<InvoiceStatus>A</InvoiceStatus>"));
        assertTrue(out.contains("<NumberOfEntries>3</NumberOfEntries>\n<TotalDebit>10</TotalDebit>\n<TotalCredit>120</TotalCredit>"));
        // a stamp duty amount gives TotalTaxAmount = TaxAmount x Quantity
        assertTrue(out.contains("<TaxCode>10.3</TaxCode>\n<TotalTaxAmount>3</TotalTaxAmount>"));
    }

    private static Process run(String... args) throws IOException, InterruptedException {
        String[] cmd = new String[args.length + 4];
        cmd[0] = new File(System.getProperty("java.home"), "bin/java").getPath();
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = SaftConverterMain.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.waitFor();
        return p;
    }

    private static String output(Process p) throws IOException {
        return new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void givesUsageWithoutArgumentsAndCode2ForMissingFile() throws Exception {
        Process p = run();
        assertEquals(1, p.exitValue());
        assertTrue(output(p).contains("Usage: java -jar FACTEMICLI-<VERSION>-converter.jar [FILE_IN] [FILE_OUT]"));

        p = run(new File(tmp.getRoot(), "missing.xml").getPath(), new File(tmp.getRoot(), "out.xml").getPath());
        assertEquals(2, p.exitValue());
        assertTrue(output(p).contains("doesn't exist"));
    }
}
