/*
 * Checks and totals a multi-document audit file that arrives as element paths with trailing
 * slashes, each matched by suffix. handleText stores text values and, on each line-summary Amount
 * or document end, passes them to StatusTotalsUpdater for the received and communicated totals.
 * validateElement runs checks as elements end. The tax fields of a line summary are state shared
 * by both methods: handleText sets them, and they are cleared after each LineSummary's checks so
 * one line's values never reach the next.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * Checks a multi-document audit file: sales invoices, working documents
 * and payments, keeping running totals and printing counts at the end.
 */
public final class SaftAuditHandler2 extends ReportInput {
    /**
     * Each document kind keeps its own indicator, so an invoice's value is never used for a
     * payment amount. Each one is only overwritten by the next indicator of its kind and is never
     * cleared.
     */
    private String invoiceDebitCreditIndicator;
    private String paymentDebitCreditIndicator;
    private String workDebitCreditIndicator;

    private BigDecimal taxAmount;

    /**
     * Checked together with paymentTaxType when a payment LineSummary ends. resetLineSummary does
     * not clear it, so it keeps its value until the next PaymentRefNo.
     */
    private String paymentRefNo;

    public SaftAuditHandler2(Logger2 logServices, Map map, CommunicationCounters state, boolean flag1, boolean flag2) {
        super(logServices, map, state, flag1, flag2);
    }

    @Override
    protected final void handleText(String xmlPath, String xmlValue) throws SAXException {
        // The base class handles the text first, so any state it sets from this element is in
        // place before the branches below run.
        super.handleText(xmlPath, xmlValue);

        // This chain only stores values. The TaxPercentage, TotalTaxAmount and TaxExemptionCode
        // suffixes are not tied to one document kind, so they match lines of invoices, work
        // documents and payments alike.
        if (xmlPath.endsWith("eFaturaMD/Header/AuditFileVersion/")) {
            auditFileVersion = xmlValue;
        } 
        else if (xmlPath.endsWith("Payments/Payment/PaymentRefNo/")) {
            paymentRefNo = xmlValue;
        }
        else if (xmlPath.endsWith("Payments/Payment/LineSummary/Tax/TaxType/")) {
            paymentTaxType = xmlValue;
        }
        else if (xmlPath.endsWith("LineSummary/Tax/TaxPercentage/")) {
            // A malformed value such as "23%" makes the BigDecimal constructor throw
            // NumberFormatException, while "23.00" parses.
            taxPercentage = new BigDecimal(xmlValue);
        }
        else if (xmlPath.endsWith("LineSummary/Tax/TotalTaxAmount/")) {
            // parsed only so that a malformed number fails; the value is not kept
            new BigDecimal(xmlValue);
        } 
        else if (xmlPath.endsWith("LineSummary/TaxExemptionCode/")) {
            taxExemptionCode = xmlValue;
        } 
        else if (xmlPath.endsWith("SalesInvoices/Invoice/LineSummary/DebitCreditIndicator/")) {
            invoiceDebitCreditIndicator = xmlValue;
        }
        else if (xmlPath.endsWith("Payments/Payment/LineSummary/DebitCreditIndicator/")) {
            paymentDebitCreditIndicator = xmlValue;
        }
        else if (xmlPath.endsWith("WorkingDocuments/WorkDocument/LineSummary/DebitCreditIndicator/")) {
            workDebitCreditIndicator = xmlValue;
        }

        // This chain is independent of the one above. The indicator passed is the last one stored
        // for that kind, so it belongs to this line only if the file lists it before Amount.
        if (xmlPath.endsWith("SalesInvoices/Invoice/LineSummary/Amount/")) {
            StatusTotalsUpdater.applyInvoiceStatus(xmlValue, invoiceCode, invoiceDebitCreditIndicator, receivedTotals, communicatedTotals);

        } else if (xmlPath.endsWith("SalesInvoices/Invoice/")) {
            StatusTotalsUpdater.finishInvoices(receivedTotals, communicatedTotals);

        } else if (xmlPath.endsWith("WorkingDocuments/WorkDocument/LineSummary/Amount/")) {
            StatusTotalsUpdater.applyWorkStatus(xmlValue, workDocumentCode, workDebitCreditIndicator, receivedTotals, communicatedTotals);
        
        } else if (xmlPath.endsWith("WorkingDocuments/WorkDocument/")) {
            StatusTotalsUpdater.finishWorkDocuments(receivedTotals, communicatedTotals);

        } else if (xmlPath.endsWith("Payments/Payment/LineSummary/Amount/")) {
            StatusTotalsUpdater.applyPaymentStatus(xmlValue, paymentCode, paymentDebitCreditIndicator, receivedTotals, communicatedTotals);

        } else if (xmlPath.endsWith("Payments/Payment/")) {
            StatusTotalsUpdater.finishPayments(receivedTotals, communicatedTotals);

        } 

        // Runs as a separate if so that each invoice Amount also feeds amountsByType.
        // Work-document and payment amounts never do.
        if (xmlPath.endsWith("SalesInvoices/Invoice/LineSummary/Amount/")) {
            StatusTotalsUpdater.applyAmountByType(xmlValue, invoiceDebitCreditIndicator, invoiceType, amountsByType);
        }
    }

    @Override
    protected final void validateElement(String xmlPath, String xmlValue) throws SAXException {
        super.validateElement(xmlPath, xmlValue);

        // After the rate check, the three line fields are cleared so the next invoice line starts
        // empty.
        if (xmlPath.endsWith("SalesInvoices/Invoice/LineSummary/")) {
            DocumentChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, sourceName);
            resetLineSummary();

        } else if (xmlPath.endsWith("SalesInvoices/Invoice/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(invoiceDate);

        } else if (xmlPath.endsWith("SalesInvoices/Invoice/InvoiceDate/")) {
            // Dates outside the period set by the user are rejected, as the message says for year
            // and month.
            if (!period.containsDate(invoiceDate)) {
                throw new ValidationException2("Multidocumentos não podem conter \"Invoices\" com \"InvoiceDate\" com ano e mês diferentes dos parametrizados pelo utilizador");
            }

        } else if (xmlPath.endsWith("Invoice/SelfBillingIndicator/")) {
            SaftAuditHandler.checkSelfBillingIndicator(xmlValue, selfBilling);
        }

        // The invoice, work-document and payment chains are separate ifs, so a path is tested
        // against each. In practice it matches at most one branch per chain.
        if (xmlPath.endsWith("WorkingDocuments/WorkDocument/LineSummary/")) {
            DocumentChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, sourceName);
            resetLineSummary();
            
        } else if (xmlPath.endsWith("WorkingDocuments/WorkDocument/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(workDate);
            
        } else if (xmlPath.endsWith("WorkingDocuments/WorkDocument/WorkDate/")) {
            if (!period.containsDate(workDate)) {
                throw new ValidationException2("Multidocumentos não podem conter \"WorkDocuments\" com \"WorkDate\" com ano e mês diferentes dos parametrizados pelo utilizador");
            }

        } else if (xmlPath.endsWith("WorkingDocuments/")) {
            SaftAuditHandler.checkInvoiceOnly(selfBilling);
        }

        if (xmlPath.endsWith("Payments/Payment/LineSummary/")) {
            // Payment lines also need the reference number and tax type. Because the reset clears
            // paymentTaxType, every payment line must supply its own.
            DocumentChecks.checkRequiredValue(paymentRefNo, paymentTaxType);
            DocumentChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, sourceName);
            resetLineSummary();
            
        } else if (xmlPath.endsWith("Payments/Payment/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(paymentDate);
            
        } else if (xmlPath.endsWith("Payments/Payment/TransactionDate/")) {
            if (!period.containsDate(paymentDate)) {
                throw new ValidationException2("Multidocumentos não podem conter \"Payments\" com \"TransactionDate\" com ano e mês diferentes dos parametrizados pelo utilizador");
            }

        } else if (xmlPath.endsWith("Payments/")) {
            SaftAuditHandler.checkInvoiceOnly(selfBilling);
        }
    }

    @Override
    protected final void printStats() {
        // Counts are the sizes of the base-class collections of received documents at the time
        // this is called.
        progress.info("Stats:");
        progress.info("\tTotal invoices: " + receivedInvoices.size());
        progress.info("\tTotal workDocument: " + receivedWorkDocuments.size());
        progress.info("\tTotal payments: " + receivedPayments.size());
    }

    /**
     * Applies the same invoice end-checks as validateElement, but hands the period test to
     * DocumentChecks.checkInvoiceDateRange.
     */
    private void processInvoiceEnd(String path, String elementValue) throws ValidationException2, ConstraintException {
        if (path.endsWith("SalesInvoices/Invoice/LineSummary/")) {
            DocumentChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, sourceName);
            resetLineSummary();

        } else if (path.endsWith("SalesInvoices/Invoice/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(invoiceDate);

        } else if (path.endsWith("SalesInvoices/Invoice/InvoiceDate/")) {
            DocumentChecks.checkInvoiceDateRange(period, invoiceDate);

        } else if (path.endsWith("Invoice/SelfBillingIndicator/")) {
            SaftAuditHandler.checkSelfBillingIndicator(elementValue, selfBilling);
        }
    }

    /**
     * Applies the work-document end-checks, with the WorkDate period test handed to
     * DocumentChecks.checkWorkDateRange.
     */
    private void processWorkDocumentEnd(String path, String elementValue) throws ValidationException2, ConstraintException {
        if (path.endsWith("WorkingDocuments/WorkDocument/LineSummary/")) {
            DocumentChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, sourceName);
            resetLineSummary();

        } else if (path.endsWith("WorkingDocuments/WorkDocument/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(workDate);

        } else if (path.endsWith("WorkingDocuments/WorkDocument/WorkDate/")) {
            DocumentChecks.checkWorkDateRange(period, workDate);

        } else if (path.endsWith("WorkingDocuments/")) {
            SaftAuditHandler.checkInvoiceOnly(selfBilling);
        }
    }

    /**
     * Applies the payment end-checks, including the reference-number and tax-type requirement,
     * with the TransactionDate period test handed to DocumentChecks.
     */
    private void processPaymentEnd(String path, String elementValue) throws ValidationException2, ConstraintException {
        if (path.endsWith("Payments/Payment/LineSummary/")) {
            DocumentChecks.checkRequiredValue(paymentRefNo, paymentTaxType);
            DocumentChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, sourceName);
            resetLineSummary();

        } else if (path.endsWith("Payments/Payment/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(paymentDate);

        } else if (path.endsWith("Payments/Payment/TransactionDate/")) {
            DocumentChecks.checkPaymentDateRange(period, paymentDate);

        } else if (path.endsWith("Payments/")) {
            SaftAuditHandler.checkInvoiceOnly(selfBilling);
        }
    }

    /**
     * Clears only the per-line tax fields. The debit/credit indicators and paymentRefNo keep their
     * values across lines.
     */
    private void resetLineSummary() {
        taxPercentage = null;
        taxExemptionCode = null;
        paymentTaxType = null;
    }
}
