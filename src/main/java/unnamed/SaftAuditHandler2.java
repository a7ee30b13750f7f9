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
    private String invoiceDebitCreditIndicator;
    private String paymentDebitCreditIndicator;
    private String workDebitCreditIndicator;

    private BigDecimal taxAmount;

    private String paymentRefNo;

    public SaftAuditHandler2(LogService3 logServices, Map map, SessionState state, boolean flag1, boolean flag2) {
        super(logServices, map, state, flag1, flag2);
    }

    @Override
    protected final void handleValue(String xmlPath, String xmlValue) throws SAXException {
        super.handleValue(xmlPath, xmlValue);

        if (xmlPath.endsWith("eFaturaMD/Header/AuditFileVersion/")) {
            auditFileVersion = xmlValue;
        } 
        else if (xmlPath.endsWith("Payments/Payment/PaymentRefNo/")) {
            paymentRefNo = xmlValue;
        }
        else if (xmlPath.endsWith("Payments/Payment/LineSummary/Tax/TaxType/")) {
            taxType = xmlValue;
        }
        else if (xmlPath.endsWith("LineSummary/Tax/TaxPercentage/")) {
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

        if (xmlPath.endsWith("SalesInvoices/Invoice/LineSummary/Amount/")) {
            AmountTotals.applyInvoiceStatus(xmlValue, invoiceStatus, invoiceDebitCreditIndicator, debitTotal, creditTotal);

        } else if (xmlPath.endsWith("SalesInvoices/Invoice/")) {
            AmountTotals.finishInvoices(debitTotal, creditTotal);

        } else if (xmlPath.endsWith("WorkingDocuments/WorkDocument/LineSummary/Amount/")) {
            AmountTotals.applyWorkStatus(xmlValue, workStatus, workDebitCreditIndicator, debitTotal, creditTotal);
        
        } else if (xmlPath.endsWith("WorkingDocuments/WorkDocument/")) {
            AmountTotals.finishWorkDocuments(debitTotal, creditTotal);

        } else if (xmlPath.endsWith("Payments/Payment/LineSummary/Amount/")) {
            AmountTotals.applyPaymentStatus(xmlValue, paymentStatus, paymentDebitCreditIndicator, debitTotal, creditTotal);

        } else if (xmlPath.endsWith("Payments/Payment/")) {
            AmountTotals.finishPayments(debitTotal, creditTotal);

        } 

        if (xmlPath.endsWith("SalesInvoices/Invoice/LineSummary/Amount/")) {
            AmountTotals.applyAmountByType(xmlValue, invoiceDebitCreditIndicator, invoiceType, amountsByType);
        }
    }

    @Override
    protected final void handleEndElement(String xmlPath, String xmlValue) throws SAXException {
        super.handleEndElement(xmlPath, xmlValue);

        if (xmlPath.endsWith("SalesInvoices/Invoice/LineSummary/")) {
            LineChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, lineAmount);
            resetLineSummary();

        } else if (xmlPath.endsWith("SalesInvoices/Invoice/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(invoiceDate);

        } else if (xmlPath.endsWith("SalesInvoices/Invoice/InvoiceDate/")) {
            if (!period.containsDateValue(invoiceDate)) {
                throw new ValidationException2("Multidocumentos não podem conter \"Invoices\" com \"InvoiceDate\" com ano e mês diferentes dos parametrizados pelo utilizador");
            }

        } else if (xmlPath.endsWith("Invoice/SelfBillingIndicator/")) {
            IndicatorChecks.checkSelfBillingIndicator(xmlValue, fileState);
        }

        if (xmlPath.endsWith("WorkingDocuments/WorkDocument/LineSummary/")) {
            LineChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, lineAmount);
            resetLineSummary();
            
        } else if (xmlPath.endsWith("WorkingDocuments/WorkDocument/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(workDate);
            
        } else if (xmlPath.endsWith("WorkingDocuments/WorkDocument/WorkDate/")) {
            if (!period.containsDateValue(workDate)) {
                throw new ValidationException2("Multidocumentos não podem conter \"WorkDocuments\" com \"WorkDate\" com ano e mês diferentes dos parametrizados pelo utilizador");
            }

        } else if (xmlPath.endsWith("WorkingDocuments/")) {
            IndicatorChecks.checkInvoiceOnly(fileState);
        }

        if (xmlPath.endsWith("Payments/Payment/LineSummary/")) {
            LineChecks.checkRequiredValue(paymentRefNo, taxType);
            LineChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, lineAmount);
            resetLineSummary();
            
        } else if (xmlPath.endsWith("Payments/Payment/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(transactionDate);
            
        } else if (xmlPath.endsWith("Payments/Payment/TransactionDate/")) {
            if (!period.containsDateValue(transactionDate)) {
                throw new ValidationException2("Multidocumentos não podem conter \"Payments\" com \"TransactionDate\" com ano e mês diferentes dos parametrizados pelo utilizador");
            }

        } else if (xmlPath.endsWith("Payments/")) {
            IndicatorChecks.checkInvoiceOnly(fileState);
        }
    }

    @Override
    protected final void printStats() {
        log.info("Stats:");
        log.info("\tTotal invoices: " + invoices.size());
        log.info("\tTotal workDocument: " + workDocuments.size());
        log.info("\tTotal payments: " + payments.size());
    }

    private void processInvoiceEnd(String path, String elementValue) throws ValidationException2, ConstraintException {
        if (path.endsWith("SalesInvoices/Invoice/LineSummary/")) {
            LineChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, lineAmount);
            resetLineSummary();

        } else if (path.endsWith("SalesInvoices/Invoice/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(invoiceDate);

        } else if (path.endsWith("SalesInvoices/Invoice/InvoiceDate/")) {
            LineChecks.checkInvoiceDateRange(period, invoiceDate);

        } else if (path.endsWith("Invoice/SelfBillingIndicator/")) {
            IndicatorChecks.checkSelfBillingIndicator(elementValue, fileState);
        }
    }

    private void processWorkDocumentEnd(String path, String elementValue) throws ValidationException2, ConstraintException {
        if (path.endsWith("WorkingDocuments/WorkDocument/LineSummary/")) {
            LineChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, lineAmount);
            resetLineSummary();

        } else if (path.endsWith("WorkingDocuments/WorkDocument/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(workDate);

        } else if (path.endsWith("WorkingDocuments/WorkDocument/WorkDate/")) {
            LineChecks.checkWorkDateRange(period, workDate);

        } else if (path.endsWith("WorkingDocuments/")) {
            IndicatorChecks.checkInvoiceOnly(fileState);
        }
    }

    private void processPaymentEnd(String path, String elementValue) throws ValidationException2, ConstraintException {
        if (path.endsWith("Payments/Payment/LineSummary/")) {
            LineChecks.checkRequiredValue(paymentRefNo, taxType);
            LineChecks.checkAmountHasReason(taxPercentage, taxExemptionCode, lineAmount);
            resetLineSummary();

        } else if (path.endsWith("Payments/Payment/LineSummary/TaxExemptionCode/")) {
            checkExemptionDate(transactionDate);

        } else if (path.endsWith("Payments/Payment/TransactionDate/")) {
            LineChecks.checkPaymentDateRange(period, transactionDate);

        } else if (path.endsWith("Payments/")) {
            IndicatorChecks.checkInvoiceOnly(fileState);
        }
    }

    private void resetLineSummary() {
        taxPercentage = null;
        taxExemptionCode = null;
        taxType = null;
    }
}
