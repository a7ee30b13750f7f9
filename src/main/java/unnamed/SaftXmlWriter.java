/*
 * Command-line generator of sample SAF-T style XML test files. main takes one output directory
 * argument and calls writeR04File, which writes an AuditFile with a header, one customer, one
 * product and a WorkingDocuments section holding two work documents. writeM02File builds a
 * multi-document eFaturaMD file with two sales invoices in the same way. Both methods concatenate
 * fixed XML text with a few date and identifier variables, write it through a BufferedWriter and
 * print the resulting path. No value is escaped or validated, so every interpolated value must
 * already be valid XML text.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.util.Calendar;

import lombok.SneakyThrows;

/**
 * Has only static members; apart from the directory, the dates and the loop index, the content
 * written is fixed.
 */
public final class SaftXmlWriter {

    /**
     * Requires exactly one argument; with zero or several, it prints usage text and returns
     * without writing anything.
     */
    public static void main(String[] args) {
        if (args.length != 1) {
            // The example path ends with a separator because file names are appended directly to
            // the argument.
            System.out.println("Indicar nos program arguments o caminho para guardar os ficheiros gerados. Exemplo: C:\\Users\\utilizador\\Documents\\AT\\E-fatura\\Testes-saft\\");
            return;
        }
        // The directory is used as a raw string prefix, so "out" instead of "out/" yields a file
        // named "outsaft_formato_R04.xml" in the parent directory.
        String filesDir = args[0];
        System.out.println("Caminho indicado: " + filesDir);
        // Only the R04 sample is produced from the command line.
        writeR04File(filesDir);
    }

    @SneakyThrows
    private static void writeM02File(String filesDir) {
        // Fixed file name; FileWriter truncates, so an existing file of this name in the directory
        // is overwritten.
        String fileName = "saft_formato_M02.xml";
        String taxNumber = "222222220";
        String customerTaxId = "100100112";
        // Inserted verbatim into SelfBillingIndicator for every invoice.
        String selfBilling = "1";

        // try-with-resources flushes and closes the writer even when a write fails, and the
        // success message below runs only after the block completes normally.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(filesDir + fileName))) {
            // Every date element in the file is written through formatDefault of one of these
            // three objects.
            FormattedDate startDate = new FormattedDate(2023, 1, 1);
            // The end date takes the last day of the month held in startDate's calendar;
            // getActualMaximum of DAY_OF_MONTH is 31 for a 31-day month, so the period spans the
            // whole month.
            FormattedDate endDate = new FormattedDate(2023, 1, startDate.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH));
            // One date fills DateCreated, each InvoiceDate and TaxPointDate, and the date part of
            // the status and entry timestamps, which get fixed times appended.
            FormattedDate invoiceDate = new FormattedDate(2023, 1, 15);
            // Written into TotalCredit below through BigDecimal's toString.
            BigDecimal totalNetAmount = new BigDecimal(139.6);

            // Opens the root, header and SalesInvoices. The last fragment has no trailing newline,
            // so the first Invoice starts on the same line. The closing tags are written after the
            // loop, so the elements must stay in this order.
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n" +
                    "<eFaturaMD>\n" +
                    "    <Header>\n" +
                    "        <eFaturaMDVersion>0.0.1</eFaturaMDVersion>\n" +
                    "        <AuditFileVersion>1.04_01</AuditFileVersion>\n" +
                    "        <TaxRegistrationNumber>" + taxNumber + "</TaxRegistrationNumber>\n" +
                    "        <FiscalYear>2023" + "</FiscalYear>\n" +
                    "        <StartDate>" + startDate.formatDefault() + "</StartDate>\n" +
                    "        <EndDate>" + endDate.formatDefault() + "</EndDate>\n" +
                    "        <CurrencyCode>EUR</CurrencyCode>\n" +
                    "        <DateCreated>" + invoiceDate.formatDefault() + "</DateCreated>\n" +
                    "        <TaxEntity>GLOBAL</TaxEntity>\n" +
                    "        <SoftwareCertificateNumber>3960</SoftwareCertificateNumber>\n" +
                    "    </Header>\n" +
                    "    <SourceDocuments>\n" +
                    "        <SalesInvoices>");
            // The same variable drives both the loop and NumberOfEntries, so the stated count
            // always matches the invoices written.
            int numberOfInvoices = 2;
            // Runs i from 1 to numberOfInvoices inclusive, giving invoice numbers "FT AB/1" and
            // "FT AB/2".
            for (int i = 1; i < numberOfInvoices + 1; i++) {
                // The invoices differ only in InvoiceNo. Each has three LineSummary entries with
                // different tax codes and percentages, an exemption code on the zero-rate entry,
                // and the same fixed DocumentTotals.
                writer.write(
                        "            <Invoice>\n" +
                                "            <InvoiceNo>FT AB/" + i + "</InvoiceNo>\n" +
                                "            <ATCUD>0</ATCUD>\n" +
                                "            <InvoiceDate>" + invoiceDate.formatDefault() + "</InvoiceDate>\n" +
                                "            <InvoiceType>FT</InvoiceType>\n" +
                                "            <SelfBillingIndicator>" + selfBilling + "</SelfBillingIndicator>\n" +
                                "            <CustomerTaxID>" + customerTaxId + "</CustomerTaxID>\n" +
                                "            <CustomerTaxIDCountry>PT</CustomerTaxIDCountry>\n" +
                                "            <DocumentStatus>\n" +
                                "                <InvoiceStatus>N</InvoiceStatus>\n" +
                                "                <InvoiceStatusDate>" + invoiceDate.formatDefault() + "T10:45:17</InvoiceStatusDate>\n" +
                                "            </DocumentStatus>\n" +
                                "            <HashCharacters>Yifn</HashCharacters>\n" +
                                "            <CashVATSchemeIndicator>0</CashVATSchemeIndicator>\n" +
                                "            <PaperLessIndicator>0</PaperLessIndicator>\n" +
                                "            <SystemEntryDate>" + invoiceDate.formatDefault() + "T10:45:17</SystemEntryDate>\n" +
                                "            <LineSummary>\n" +
                                "                <TaxPointDate>" + invoiceDate.formatDefault() + "</TaxPointDate>\n" +
                                "                <DebitCreditIndicator>C</DebitCreditIndicator>\n" +
                                "                <Amount>0.9</Amount>\n" +
                                "                <Tax>\n" +
                                "                    <TaxType>IVA</TaxType>\n" +
                                "                    <TaxCountryRegion>PT</TaxCountryRegion>\n" +
                                "                    <TaxCode>RED</TaxCode>\n" +
                                "                    <TaxPercentage>6</TaxPercentage>\n" +
                                "                </Tax>\n" +
                                "            </LineSummary>\n" +
                                "            <LineSummary>\n" +
                                "                <TaxPointDate>" + invoiceDate.formatDefault() + "</TaxPointDate>\n" +
                                "                <DebitCreditIndicator>C</DebitCreditIndicator>\n" +
                                "                <Amount>18.9</Amount>\n" +
                                "                <Tax>\n" +
                                "                    <TaxType>IVA</TaxType>\n" +
                                "                    <TaxCountryRegion>PT</TaxCountryRegion>\n" +
                                "                    <TaxCode>INT</TaxCode>\n" +
                                "                    <TaxPercentage>0</TaxPercentage>\n" +
                                "                </Tax>\n" +
                                "                <TaxExemptionCode>M16</TaxExemptionCode>\n" +
                                "            </LineSummary>\n" +
                                "            <LineSummary>\n" +
                                "                <TaxPointDate>" + invoiceDate.formatDefault() + "</TaxPointDate>\n" +
                                "                <DebitCreditIndicator>C</DebitCreditIndicator>\n" +
                                "                <Amount>50</Amount>\n" +
                                "                <Tax>\n" +
                                "                    <TaxType>IVA</TaxType>\n" +
                                "                    <TaxCountryRegion>PT</TaxCountryRegion>\n" +
                                "                    <TaxCode>NOR</TaxCode>\n" +
                                "                    <TaxPercentage>23</TaxPercentage>\n" +
                                "                </Tax>\n" +
                                "            </LineSummary>\n" +
                                "            <DocumentTotals>\n" +
                                "                <TaxPayable>14.01000</TaxPayable>\n" +
                                "                <NetTotal>244.80000</NetTotal>\n" +
                                "                <GrossTotal>258.81</GrossTotal>\n" +
                                "            </DocumentTotals>\n" +
                                "        </Invoice>"
                );
            }

            // In this format the control totals follow the invoices; this write also closes
            // SalesInvoices, SourceDocuments and the root.
            writer.write(
                    "            <NumberOfEntries>" + numberOfInvoices + "</NumberOfEntries>\n" +
                            "            <TotalDebit>0.00</TotalDebit>\n" +
                            "            <TotalCredit>" + totalNetAmount + "</TotalCredit>\n" +
                            "        </SalesInvoices>\n" +
                            "    </SourceDocuments>\n" +
                            "</eFaturaMD>"
            );
        }
        // Reached only when the try block finished without an exception.
        System.out.println("Gerado ficheiro SAFT com o formato M02 em: " + filesDir + fileName);
    }

    /**
     * Writes the namespaced AuditFile sample, whose work documents refer back to the MasterFiles
     * customer by ID and to the product by code.
     */
    @SneakyThrows
    private static void writeR04File(String filesDir) {
        // Overwritten on each run, as with the other sample.
        String fileName = "saft_formato_R04.xml";
        String taxNumber = "222222220";
        String customerTaxId = "100100112";
        String selfBilling = "1";

        try (BufferedWriter writer = new BufferedWriter(new FileWriter(filesDir + fileName))) {
            FormattedDate startDate = new FormattedDate(2023, 1, 1);
            // Same last-day-of-month computation as for the other sample.
            FormattedDate endDate = new FormattedDate(2023, 1, startDate.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH));
            FormattedDate workDate = new FormattedDate(2023, 1, 15);
            // 20 equals two documents times the DebitAmount of 10 on each document's single line;
            // a double of 20.0 gives a BigDecimal of scale 0, so it prints as "20".
            BigDecimal totalDebit = new BigDecimal(20.0);

            // Header, master files and the opening of WorkingDocuments. Unlike the other sample,
            // the count and totals come before the documents here, and the literal 2 must agree
            // with numberOfWorkingDocuments below. CustomerID 163 and ProductCode "PROD 10"
            // defined here are repeated inside each work document, so a change to one must be made
            // to both.
            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n" +
                    "<AuditFile xmlns=\"urn:OECD:StandardAuditFile-Tax:PT_1.04_01\">\n" +
                    "\t<Header>\n" +
                    "\t\t<AuditFileVersion>1.04_01</AuditFileVersion>\n" +
                    "\t\t<CompanyID>1 1</CompanyID>\n" +
                    "\t\t<TaxRegistrationNumber>" + taxNumber + "</TaxRegistrationNumber>\n" +
                    "\t\t<TaxAccountingBasis>F</TaxAccountingBasis>\n" +
                    "\t\t<CompanyName>test_company, S.A.</CompanyName>\n" +
                    "\t\t<CompanyAddress>\n" +
                    "\t\t\t<AddressDetail>test_address, </AddressDetail>\n" +
                    "\t\t\t<City>Lisboa</City>\n" +
                    "\t\t\t<PostalCode>1050-094</PostalCode>\n" +
                    "\t\t\t<Country>PT</Country>\n" +
                    "\t\t</CompanyAddress>\n" +
                    "\t\t<FiscalYear>2023" + "</FiscalYear>\n" +
                    "\t\t<StartDate>" + startDate.formatDefault() + "</StartDate>\n" +
                    "\t\t<EndDate>" + endDate.formatDefault() + "</EndDate>\n" +
                    "\t\t<CurrencyCode>EUR</CurrencyCode>\n" +
                    "\t\t<DateCreated>" + workDate.formatDefault() + "</DateCreated>\n" +
                    "\t\t<TaxEntity>Global</TaxEntity>\n" +
                    "\t\t<ProductCompanyTaxID>506204650</ProductCompanyTaxID>\n" +
                    "\t\t<SoftwareCertificateNumber>9999</SoftwareCertificateNumber>\n" +
                    "\t\t<ProductID>'product/xpto'</ProductID>\n" +
                    "\t\t<ProductVersion>1.0.0</ProductVersion>\n" +
                    "\t</Header>\n" +
                    "\t<MasterFiles>\n" +
                    // Começo das secções de Master Files
                    // Clientes
                    "\t\t<Customer>\n" +
                    "\t\t\t<CustomerID>163</CustomerID>\n" +
                    "\t\t\t<AccountID>Desconhecido</AccountID>\n" +
                    "\t\t\t<CustomerTaxID>" + customerTaxId + "</CustomerTaxID>\n" +
                    "\t\t\t<CompanyName>Desconhecido</CompanyName>\n" +
                    "\t\t\t<BillingAddress>\n" +
                    "\t\t\t\t<AddressDetail>Desconhecido</AddressDetail>\n" +
                    "\t\t\t\t<City>Desconhecido</City>\n" +
                    "\t\t\t\t<PostalCode>Desconhecido</PostalCode>\n" +
                    "\t\t\t\t<Country>Desconhecido</Country>\n" +
                    "\t\t\t</BillingAddress>\n" +
                    "\t\t\t<SelfBillingIndicator>" + selfBilling + "</SelfBillingIndicator>\n" +
                    "\t\t</Customer>\n" +
                    // Produtos
                    "\t\t<Product>\n" +
                    "\t\t\t<ProductType>P</ProductType>\n" +
                    "\t\t\t<ProductCode>PROD 10</ProductCode>\n" +
                    "\t\t\t<ProductDescription>Prod 10</ProductDescription>\n" +
                    "\t\t\t<ProductNumberCode>PROD 10</ProductNumberCode>\n" +
                    "\t\t</Product>\n" +
                    // Fim das secções de Master Files
                    "\t</MasterFiles>\n" +
                    // Começo dos dados de Transações
                    "\t<SourceDocuments>\n" +
                    "\t\t<WorkingDocuments>\n" +
                    "\t\t\t<NumberOfEntries>" + 2 + "</NumberOfEntries>\n" +
                    "\t\t\t<TotalDebit>" + totalDebit + "</TotalDebit>\n" +
                    "\t\t\t<TotalCredit>0</TotalCredit>");
            // Controls only the loop; the NumberOfEntries already written in the header is a
            // separate literal.
            int numberOfWorkingDocuments = 2;
            // i takes the values 1 and 2, giving document numbers "111 111/1" and "111 111/2".
            for (int i = 1; i < numberOfWorkingDocuments + 1; i++) {
                // Each document has one line with quantity 5 at unit price 10.0000 and DebitAmount
                // 10, a fixed Hash literal and fixed DocumentTotals. The uneven tabs and newlines
                // between elements do not change the XML structure, and each iteration ends with
                // its own closing WorkDocument tag.
                writer.write(
                        "<WorkDocument>" +
                                "<DocumentNumber>111 111/" + i + "</DocumentNumber>\n" +
                                "\t\t\t\t<ATCUD>55555</ATCUD>" +
                                "<DocumentStatus>" +
                                "<WorkStatus>N</WorkStatus>" +
                                "<WorkStatusDate>" + workDate.formatDefault() + "T15:58:10</WorkStatusDate>" +
                                "</DocumentStatus>" +
                                "<Hash>mM3MtAfPUg4meuI5U8DNK7rQYRj9sJw3FFl4AaYnNIN1FdAhipLd++KDLOblNqs44GIw20fm7hPq248voY/BKzS9J0qVES6kBeHWhJNhOuyFzI6mRdpaVtR0eB1339gJmBZxKvBsFDtgKNHuuvMyBrSxSCi6M50R/Hms6Ir6uas=</Hash>" +
                                "\n" +
                                "<HashControl>1</HashControl>" +
                                "\t\t\t\t<WorkDate>" + workDate.formatDefault() + "</WorkDate>" +
                                "\t\t\t\t<WorkType>CC</WorkType>" +
                                "\t\t\t\t<SourceID>AT1</SourceID>" +
                                "\t\t\t\t<EACCode>11111</EACCode>" +
                                "\t\t\t\t<SystemEntryDate>" + workDate.formatDefault() + "T14:31:38</SystemEntryDate>" +
                                "\t\t\t\t<CustomerID>163</CustomerID>" +
                                "\t\t\t\t<Line>" +
                                "\t\t\t\t\t<LineNumber>1</LineNumber>" +
                                "\t\t\t\t\t<OrderReferences>" +
                                "\t\t\t\t\t\t<OriginatingON>FT 2019/3</OriginatingON>" +
                                "\t\t\t\t\t\t<OrderDate>" + workDate.formatDefault() + "</OrderDate>" +
                                "\t\t\t\t\t</OrderReferences>" +
                                "\t\t\t\t\t<ProductCode>PROD 10</ProductCode>" +
                                "\t\t\t\t\t<ProductDescription>Prod 10</ProductDescription>" +
                                "\t\t\t\t\t<Quantity>5</Quantity>" +
                                "\t\t\t\t\t<UnitOfMeasure>unidade</UnitOfMeasure>" +
                                "\t\t\t\t\t<UnitPrice>10.0000</UnitPrice>" +
                                "\t\t\t\t\t<TaxPointDate>" + workDate.formatDefault() + "</TaxPointDate>" +
                                "\t\t\t\t\t<References>" +
                                "\t\t\t\t\t\t<Reference>reference</Reference>" +
                                "\t\t\t\t\t</References>" +
                                "\t\t\t\t\t<Description>Prod 10</Description>" +
                                "\t\t\t\t\t<DebitAmount>10</DebitAmount>" +
                                "\t\t\t\t\t<Tax>" +
                                "\t\t\t\t\t\t<TaxType>IVA</TaxType>" +
                                "\t\t\t\t\t\t<TaxCountryRegion>PT</TaxCountryRegion>" +
                                "\t\t\t\t\t\t<TaxCode>RED</TaxCode>" +
                                "\t\t\t\t\t\t<TaxPercentage>6.00</TaxPercentage>" +
                                "\t\t\t\t\t</Tax>\n" +
                                "\t\t\t\t</Line>\n" +
                                "\t\t\t\t<DocumentTotals>\n" +
                                "\t\t\t\t\t<TaxPayable>23.00</TaxPayable>\n" +
                                "\t\t\t\t\t<NetTotal>100.00</NetTotal>\n" +
                                "\t\t\t\t\t<GrossTotal>123.00</GrossTotal>\n" +
                                "\t\t\t\t</DocumentTotals>\n" +
                                "\t\t\t</WorkDocument>"
                );
            }

            // Must follow the loop: closes WorkingDocuments, SourceDocuments and AuditFile, which
            // the header left open.
            writer.write("\t\t</WorkingDocuments>\n" +
                    "\t</SourceDocuments>\n" +
                    "</AuditFile>");
        }
        // Reached only when the writer block completed without an exception.
        System.out.println("Gerado ficheiro SAFT com o formato R04 em: " + filesDir + fileName);
    }

}
