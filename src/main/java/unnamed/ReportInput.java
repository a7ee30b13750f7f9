package unnamed;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Base dos validadores das versões atuais do SAF-T (1.04_01 e multidocumento): recolhe os valores comuns dos
 * documentos, acumula os totais calculados a partir das linhas e compara-os, no fim, com os totais de controlo
 * declarados no ficheiro (NumberOfEntries, TotalDebit e TotalCredit de cada secção).
 */
public abstract class ReportInput extends SaftAuditHandler {

    /** Totais de controlo declarados no ficheiro. */
    protected final CommunicationCounters declaredTotals = new CommunicationCounters();

    /** Totais calculados de todos os documentos do ficheiro. */
    protected final CommunicationCounters receivedTotals = new CommunicationCounters();

    /** Totais calculados dos documentos do período indicado (os comunicados). */
    protected final CommunicationCounters communicatedTotals;

    /** Números dos documentos lidos. */
    protected final Set receivedInvoices = new HashSet();

    protected final Set receivedWorkDocuments = new HashSet();

    protected final Set receivedPayments = new HashSet();

    protected String auditFileVersion;

    /** Número do documento atual, usado nas mensagens de erro. */
    protected String sourceName;

    /** Estados dos documentos atuais (InvoiceStatus, WorkStatus, PaymentStatus). */
    protected String invoiceCode;

    protected String workDocumentCode;

    protected String paymentCode;

    protected String invoiceType;

    protected String paymentType;

    protected Date invoiceDate;

    protected Date workDate;

    protected Date paymentDate;

    /** Valores da linha atual. */
    protected BigDecimal taxPercentage;

    protected String taxExemptionCode;

    protected String paymentTaxType;

    protected BigDecimal amountsByType = BigDecimal.ZERO;

    /**
     * @param logger the logger
     * @param parseData the parse parameters
     * @param counters totais dos documentos comunicados
     * @param eventList the event list
     * @param selfBilling indicates it should be handled as a self-billing file
     */
    public ReportInput(Logger2 logger, Map parseData, CommunicationCounters counters, boolean eventList,
        boolean selfBilling) {
        super(logger, parseData, eventList, selfBilling);
        communicatedTotals = counters;
    }

    /**
     * Recolhe o valor de um elemento.
     *
     * @param path caminho do elemento
     * @param text conteúdo do elemento
     * @throws SAXException se o valor não for admissível
     */
    protected void handleText(String path, String text) throws SAXException {
        parseDateCreated(path, text);

        if (path.endsWith("SourceDocuments/SalesInvoices/NumberOfEntries/")) {
            declaredTotals.getInvoiceStats().setNumberOfEntries(Long.parseLong(text.trim()));
        } else if (path.endsWith("SourceDocuments/SalesInvoices/TotalDebit/")) {
            declaredTotals.getInvoiceStats().setTotalDebit(new BigDecimal(text.trim()));
        } else if (path.endsWith("SourceDocuments/SalesInvoices/TotalCredit/")) {
            declaredTotals.getInvoiceStats().setTotalCredit(new BigDecimal(text.trim()));
        } else if (path.endsWith("SourceDocuments/WorkingDocuments/NumberOfEntries/")) {
            declaredTotals.getWorkDocumentStats().setNumberOfEntries(Long.parseLong(text.trim()));
        } else if (path.endsWith("SourceDocuments/WorkingDocuments/TotalDebit/")) {
            declaredTotals.getWorkDocumentStats().setTotalDebit(new BigDecimal(text.trim()));
        } else if (path.endsWith("SourceDocuments/WorkingDocuments/TotalCredit/")) {
            declaredTotals.getWorkDocumentStats().setTotalCredit(new BigDecimal(text.trim()));
        } else if (path.endsWith("SourceDocuments/Payments/NumberOfEntries/")) {
            declaredTotals.getPaymentStats().setNumberOfEntries(Long.parseLong(text.trim()));
        } else if (path.endsWith("SourceDocuments/Payments/TotalDebit/")) {
            declaredTotals.getPaymentStats().setTotalDebit(new BigDecimal(text.trim()));
        } else if (path.endsWith("SourceDocuments/Payments/TotalCredit/")) {
            declaredTotals.getPaymentStats().setTotalCredit(new BigDecimal(text.trim()));
        } else if (path.endsWith("SalesInvoices/Invoice/InvoiceNo/")) {
            sourceName = text;
        } else if (path.endsWith("SalesInvoices/Invoice/DocumentStatus/InvoiceStatus/")) {
            invoiceCode = text;
        } else if (path.endsWith("SalesInvoices/Invoice/InvoiceDate/")) {
            invoiceDate = parseDocumentDate(text);
        } else if (path.endsWith("SalesInvoices/Invoice/InvoiceType/")) {
            invoiceType = text;
        } else if (path.endsWith("WorkingDocuments/WorkDocument/DocumentNumber/")) {
            sourceName = text;
        } else if (path.endsWith("WorkingDocuments/WorkDocument/DocumentStatus/WorkStatus/")) {
            workDocumentCode = text;
        } else if (path.endsWith("WorkingDocuments/WorkDocument/WorkDate/")) {
            workDate = parseDocumentDate(text);
        } else if (path.endsWith("Payments/Payment/PaymentRefNo/")) {
            sourceName = text;
        } else if (path.endsWith("Payments/Payment/DocumentStatus/PaymentStatus/")) {
            paymentCode = text;
        } else if (path.endsWith("Payments/Payment/PaymentType/")) {
            paymentType = text;
        } else if (path.endsWith("Payments/Payment/TransactionDate/")) {
            paymentDate = parseDocumentDate(text);
        }
    }

    /**
     * Verifica um elemento depois de recolhido.
     *
     * @param path caminho do elemento
     * @param text conteúdo do elemento
     * @throws SAXException se uma regra não for cumprida
     */
    protected void validateElement(String path, String text) throws SAXException {
        if (path.endsWith("SalesInvoices/Invoice/InvoiceNo/")) {
            if (!receivedInvoices.add(text)) {
                throw new ConstraintException("Unique Constraint 'InvoiceNoConstraint' Violated: '" + text + "'");
            }
        } else if (path.endsWith("WorkingDocuments/WorkDocument/DocumentNumber/")) {
            if (!receivedWorkDocuments.add(text)) {
                throw new ConstraintException("Unique Constraint 'WorkDocumentDocumentNumberConstraint' Violated: '"
                    + text + "'");
            }
        } else if (path.endsWith("Payments/Payment/PaymentRefNo/")) {
            if (!receivedPayments.add(text)) {
                throw new ConstraintException("Unique Constraint 'PaymentPaymentRefNoConstraint' Violated: '"
                    + text + "'");
            }
        }
    }

    /** Escreve no log as contagens do ficheiro. */
    protected abstract void printStats();

    @Override
    protected final void checkElement(String fullPath, String text) throws SAXException {
        handleText(fullPath, text);
    }

    @Override
    protected final void collectElement(String fullPath, String text) throws SAXException {
        validateElement(fullPath, text);
    }

    /**
     * Compara os totais calculados com os totais de controlo do ficheiro.
     *
     * @throws SaftStructureException se houver diferenças
     */
    @Override
    public void validateDocument() throws ValidationException2, SaftStructureException {
        List warnings = new ArrayList();
        DocumentTotals4.compareInvoiceTotals(warnings, declaredTotals, receivedTotals);
        DocumentTotals4.compareWorkTotals(warnings, declaredTotals, receivedTotals);
        DocumentTotals4.comparePaymentTotals(warnings, declaredTotals, receivedTotals);
        DocumentTotals4.requireNoTotalErrors(warnings);
    }

    @Override
    protected void onParseComplete() {
        printStats();
    }

    /**
     * Os erros de esquema não são admitidos: são devolvidos com a linha e a coluna.
     */
    @Override
    protected void handleParseError(SAXParseException exception, String elementContent, Locator locator)
        throws SAXParseException, ConstraintException, SchemaValidationException {
        super.handleParseError(exception, elementContent, locator);
        throw new SchemaValidationException("Linha: " + locator.getLineNumber() + "; coluna: "
            + locator.getColumnNumber() + "; " + exception.getMessage(), exception);
    }

    /**
     * O código de isenção (TaxExemptionCode) só é admitido em documentos a partir de 2017-07-01.
     *
     * @param documentDate data do documento
     * @throws ValidationException2 se o documento for anterior
     */
    protected final void checkExemptionDate(Date documentDate) throws ValidationException2 {
        if (documentDate == null) {
            return;
        }
        try {
            if (!SaftFileReader.isAfterCutoff(documentDate)) {
                throw new ValidationException2("Documento " + sourceName
                    + ": o elemento TaxExemptionCode só pode ser usado em documentos a partir de 2017-07-01.");
            }
        } catch (ParseException e) {
            throw new ValidationException2(e.getMessage());
        }
    }

    /** @return os totais de controlo declarados no ficheiro */
    public final CommunicationCounters getTotals() {
        return declaredTotals;
    }

    /** @return os totais calculados de todos os documentos */
    public final CommunicationCounters getSummary() {
        return receivedTotals;
    }

    /** @return os totais calculados dos documentos do período */
    public final CommunicationCounters getDetails() {
        return communicatedTotals;
    }

    private static Date parseDocumentDate(String text) throws SAXException {
        try {
            return DateUtils.parseDate(text.trim(), "yyyy-MM-dd");
        } catch (ParseException e) {
            throw new SAXException(e);
        }
    }
}
