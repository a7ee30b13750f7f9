/*
 * Checks an audit file in one SAX pass through two overridden hooks, both of which call
 * ReportInput first. handleText records per-line values from element text (mostly parsed as
 * BigDecimal) and feeds invoice, work-document and payment amounts to DateAwareTotalsUpdater for
 * the received and communicated totals. validateElement passes the recorded values to
 * ConstraintChecks by element path, then clears them whenever a line path is validated. Customer
 * IDs gathered from the customer entries are held in a map, checked for repeats, and compared with
 * the CustomerID of each document. printStats logs the counts.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * SAX handler that checks the constraints of a SAF-T audit file in a
 * single pass.
 */
public final class SaftAuditHandler3 extends ReportInput {
    /** Customer IDs seen so far. */
    private final Map customerIds;

    /** Line-scoped values used by reset-sensitive checks. */
    private BigDecimal taxAmount;
    /**
     * These line-scoped values, together with the inherited taxPercentage, paymentTaxType and
     * taxExemptionCode, are set by handleText and cleared by resetLineFields. Quantity is kept as
     * raw text, while the amounts are parsed.
     */
    private String taxExemptionReason;
    private BigDecimal taxBase;
    private BigDecimal unitPrice;
    private BigDecimal debitAmount;
    private BigDecimal creditAmount;
    private String quantity;

    /**
     * All five arguments go unchanged to ReportInput, which owns the logger, tax-ID map, counters
     * and flags that the checks below read.
     */
    public SaftAuditHandler3(Logger2 errorLog,
                 Map taxIdMap,
                 CommunicationCounters counters,
                 boolean selfBilling,
                 boolean noValidation) {
        super(errorLog, taxIdMap, counters, selfBilling, noValidation);

        // Only the keys are used. The map serves as a set of customer IDs, and its size is the
        // customer count reported by printStats.
        this.customerIds = new HashMap();
        // Null means no value has been seen yet for the current line, which is the same state
        // resetLineFields restores.
        this.taxAmount = null;
        this.taxExemptionReason = null;
        this.taxBase = null;
        this.unitPrice = null;
        this.debitAmount = null;
        this.creditAmount = null;
        this.quantity = null;
    }

    /**
     * The else-if chain stops at the first match, so the order of the tests matters. Example:
     * "AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/CreditAmount/" fails every earlier
     * endsWith test and is caught by the contains test for invoice credit amounts. Text that is
     * not a number makes the BigDecimal constructor throw NumberFormatException, and that
     * exception is not caught here.
     */
    @Override
    protected final void handleText(String currentPath, String text)
        throws SAXException {
        // The base class processes the text before any of the path tests below.
        super.handleText(currentPath, text);

        if (currentPath.endsWith("AuditFile/Header/" +
                                 "AuditFileVersion/")) {
            this.auditFileVersion = text;
        } else if (currentPath.endsWith("Line/Tax/TaxPercentage/")) {
            // Matches a TaxPercentage under any Line, whether in an invoice, a work document or a
            // payment.
            this.taxPercentage = new BigDecimal(text);
        } else if (currentPath.endsWith("Line/Tax/TaxAmount/")) {
            this.taxAmount = new BigDecimal(text);
        } else if (
            currentPath.endsWith("Payments/Payment/Line/Tax/TaxType/")) {
            this.paymentTaxType = text;
        } else if (currentPath.endsWith("Line/TaxExemptionReason/")) {
            this.taxExemptionReason = text;
        } else if (currentPath.endsWith("Line/TaxExemptionCode/")) {
            this.taxExemptionCode = text;
        } else if (currentPath.endsWith("Line/UnitPrice/")) {
            this.unitPrice = new BigDecimal(text);
        } else if (currentPath.endsWith("Line/Quantity/")) {
            this.quantity = text;
        } else if (currentPath.endsWith("Line/TaxBase/")) {
            this.taxBase = new BigDecimal(text);
        } else if (
            currentPath.contains("SalesInvoices/Invoice/Line/CreditAmount/")) {
            // The parsed value is kept for the amount checks in validateElement, while the updater
            // receives the raw text along with the invoice code, invoice date and period.
            this.creditAmount = new BigDecimal(text);
            DateAwareTotalsUpdater.applyInvoiceByDate(text, this.invoiceCode,
                                  this.receivedTotals, this.communicatedTotals,
                                  this.invoiceDate, this.period);
        } else if (currentPath.contains(
                       "SalesInvoices/Invoice/Line/DebitAmount/")) {
            this.debitAmount = new BigDecimal(text);
            // Debit amounts go through the reverse update, with the same invoice context that
            // credit amounts use.
            DateAwareTotalsUpdater.reverseInvoiceByDate(text, this.invoiceCode,
                                    this.receivedTotals,
                                    this.communicatedTotals, this.invoiceDate,
                                    this.period);
        } else if (currentPath.endsWith("SalesInvoices/Invoice/")) {
            DateAwareTotalsUpdater.finishInvoicesByDate(this.receivedTotals,
                                    this.communicatedTotals,
                                    this.invoiceCode, this.invoiceDate,
                                    this.period);
        } else if (currentPath.contains(
                       "WorkingDocuments/WorkDocument/Line/CreditAmount/")) {
            this.creditAmount = new BigDecimal(text);
            // Work documents pass workDocumentCode and workDate where invoices pass the invoice
            // code and date.
            DateAwareTotalsUpdater.applyWorkByDate(text, this.workDocumentCode,
                               this.receivedTotals, this.communicatedTotals,
                               this.workDate, this.period);
        } else if (currentPath.contains(
                       "WorkingDocuments/WorkDocument/Line/DebitAmount/")) {
            this.debitAmount = new BigDecimal(text);
            DateAwareTotalsUpdater.reverseWorkByDate(text, this.workDocumentCode,
                                 this.receivedTotals,
                                 this.communicatedTotals, this.workDate,
                                 this.period);
        } else if (currentPath.endsWith("WorkingDocuments/WorkDocument/")) {
            // Unlike the invoice and payment cases, no document code is passed when finishing a
            // work document.
            DateAwareTotalsUpdater.finishWorkByDate(this.receivedTotals,
                                this.communicatedTotals,
                                this.workDate, this.period);
        } else if (
            currentPath.contains("Payments/Payment/Line/CreditAmount/")) {
            this.creditAmount = new BigDecimal(text);
            // Payments also pass paymentType, so the updater can separate the totals by payment
            // kind.
            DateAwareTotalsUpdater.applyPaymentByDate(text, this.paymentCode,
                                  this.receivedTotals, this.communicatedTotals,
                                  this.paymentType, this.paymentDate, this.period);
        } else if (
            currentPath.contains("Payments/Payment/Line/DebitAmount/")) {
            this.debitAmount = new BigDecimal(text);
            DateAwareTotalsUpdater.reversePaymentByDate(text, this.paymentCode,
                                    this.receivedTotals,
                                    this.communicatedTotals, this.paymentType,
                                    this.paymentDate, this.period);
        } else if (currentPath.endsWith("/Payments/Payment/")) {
            DateAwareTotalsUpdater.finishPaymentsByDate(this.receivedTotals,
                                    this.communicatedTotals,
                                    this.paymentType,
                                    this.paymentDate,
                                    this.period);
        } else if (currentPath.endsWith(
                       "SalesInvoices/Invoice/Line/CreditAmount/")) {
            DateAwareTotalsUpdater.reverseAmountAdjustment(text,
                                 this.invoiceType,
                                 this.amountsByType);
        } else if (currentPath.endsWith(
                       "SalesInvoices/Invoice/Line/DebitAmount/")) {
            DateAwareTotalsUpdater.applyAmountAdjustment(text,
                               this.invoiceType, this.amountsByType);
        } else if (currentPath.endsWith("SalesInvoices/Invoice/" +
                                       "DocumentTotals/NetTotal/")) {
            // The invoice NetTotal text is parsed into the inherited totalDebit field.
            this.totalDebit = new BigDecimal(text);
        }
    }

    /**
     * This method runs independent if-chains for invoices, work documents, payments, stock
     * movements and customers, so one path can trigger checks in more than one chain. The customer
     * chain needs the parent element to be "Customer": "Payments/Payment/CustomerID/" ends in
     * "Payment/CustomerID/", so it is not treated as a new customer.
     */
    @Override
    protected final void validateElement(String currentPath, String text)
        throws SAXException {
        // The base-class validation runs before the checks specific to this class.
        super.validateElement(currentPath, text);

        // Check sales invoices.
        if (currentPath.endsWith("SalesInvoices/Invoice/CustomerID/")) {
            // Check if the referenced customerID is defined.
            ConstraintChecks.checkInvoiceCustomerKey(text, this.customerIds);
        } else if (currentPath.endsWith("SalesInvoices/Invoice/Line/")) {
            // At the close of an invoice line, the tax amount, percentage and exemption pair are
            // checked together, using the values recorded for that line.
            ConstraintChecks.checkInvoiceTaxAmount(currentPath, this.taxAmount, this.taxExemptionReason);
            ConstraintChecks.checkInvoiceTaxPercentage(currentPath, this.taxPercentage,
                    this.taxExemptionReason);
            ConstraintChecks.checkTaxReasonPair(currentPath, this.taxExemptionReason,
                    this.taxExemptionCode);
            // The reset keeps a TaxExemptionReason or TaxAmount from one line from being counted
            // in the checks for the next line.
            this.resetLineFields();
        } else if (currentPath.endsWith(
                       "SalesInvoices/Invoice/Line/TaxBase/")) {
            // These checks see only the values recorded before TaxBase in the same line. A
            // UnitPrice or Quantity that appears later is still null at this point.
            ConstraintChecks.checkPaymentAmountTax(this.taxBase, this.unitPrice,
                                  this.sourceName);
            ConstraintChecks.checkInvoiceReasonRequired(this.taxBase, this.quantity,
                                      this.sourceName);
        } else if (currentPath.endsWith(
                       "SalesInvoices/Invoice/Line/DebitAmount/")) {
            // The debit check pairs the amount with the line's TaxBase. TaxBase is null if it has
            // not appeared yet in this line.
            ConstraintChecks.checkWorkAmountTax(this.taxBase, this.debitAmount,
                                                this.sourceName);
        } else if (currentPath.endsWith(
                       "SalesInvoices/Invoice/Line/CreditAmount/")) {
            ConstraintChecks.checkInvoiceAmountTax(this.taxBase, this.creditAmount,
                                    this.sourceName);
        } else if (currentPath.endsWith(
                       "SalesInvoices/Invoice/Line/TaxExemptionCode/")) {
            // The exemption code is checked against invoiceDate, a document-level value that
            // resetLineFields leaves in place.
            this.checkExemptionDate(this.invoiceDate);
        } else if (currentPath.endsWith(
                       "SalesInvoices/Invoice/Line/Tax/TaxAmount/")) {
            ConstraintChecks.checkWorkReasonRequired(this.taxAmount, this.quantity,
                                  this.sourceName);
        } else if (currentPath.endsWith("Invoice/SelfBillingIndicator/")) {
            // The selfBilling flag from the constructor decides how the indicator text is judged.
            SaftAuditHandler.checkSelfBillingIndicator(text, this.selfBilling);
        }

        // Work-document CustomerIDs are compared with the IDs collected from customer entries
        // before this point.
        if (currentPath.endsWith("WorkingDocuments/WorkDocument/CustomerID/")) {
            ConstraintChecks.checkWorkCustomerKey(text, this.customerIds);
        } else if (currentPath.endsWith("WorkingDocuments/WorkDocument/" +
                                        "DocumentTotals/TaxPayable/")
                   ||
                   currentPath
                       .endsWith("WorkDocument/Line/")) {
            // Besides the end of each line, this also runs at DocumentTotals/TaxPayable, so any
            // line values still pending are checked and cleared there.
            ConstraintChecks.checkInvoiceTaxAmount(currentPath, this.taxAmount, this.taxExemptionReason);
            ConstraintChecks.checkInvoiceTaxPercentage(currentPath, this.taxPercentage,
                    this.taxExemptionReason);
            ConstraintChecks.checkTaxReasonPair(currentPath, this.taxExemptionReason,
                    this.taxExemptionCode);
            this.resetLineFields();
        } else if (currentPath.endsWith("WorkingDocuments/WorkDocument/Line/" +
                                        "TaxBase/")) {
            ConstraintChecks.checkPaymentAmountTax(this.taxBase, this.unitPrice,
                                  this.sourceName);
            ConstraintChecks.checkInvoiceReasonRequired(this.taxBase, this.quantity,
                                      this.sourceName);
        } else if (currentPath.endsWith("WorkingDocuments/WorkDocument/Line/" +
                                        "DebitAmount/")) {
            ConstraintChecks.checkWorkAmountTax(this.taxBase, this.debitAmount,
                                                this.sourceName);
        } else if (currentPath.endsWith("WorkingDocuments/WorkDocument/Line/" +
                                        "CreditAmount/")) {
            ConstraintChecks.checkInvoiceAmountTax(this.taxBase, this.creditAmount,
                                    this.sourceName);
        } else if (currentPath.endsWith("WorkingDocuments/WorkDocument/Line/" +
                                        "TaxExemptionCode/")) {
            // Work-document exemption codes are dated by workDate instead of invoiceDate.
            this.checkExemptionDate(this.workDate);
        } else if (currentPath.endsWith("WorkingDocuments/WorkDocument/Line/" +
                                        "Tax/TaxAmount/")) {
            ConstraintChecks.checkWorkReasonRequired(this.taxAmount, this.quantity,
                                  this.sourceName);
        } else if (currentPath.endsWith("WorkingDocuments/")) {
            // Runs when the WorkingDocuments section path is validated, with only the selfBilling
            // flag as input.
            SaftAuditHandler.checkInvoiceOnly(this.selfBilling);
        }

        // Check payments.
        if (currentPath.endsWith("Payments/Payment/CustomerID/")) {
            // Check if the referenced customerID is defined.
            ConstraintChecks.checkPaymentCustomerKey(text, this.customerIds);
        } else if (currentPath.endsWith("Payments/Payment/Line/")) {
            // Payment lines need a tax type with PaymentType RC, or
            // PaymentType RG.
            ConstraintChecks.checkPaymentTypeRule(this.paymentTaxType, this.paymentType);

            // Check that the appropriate tax amount is in place.
            ConstraintChecks.checkInvoiceTaxAmount(currentPath, this.taxAmount, this.taxExemptionReason);
            // Payment lines get the same tax checks as invoice lines, after the payment-type rule
            // above.
            ConstraintChecks.checkInvoiceTaxPercentage(currentPath, this.taxPercentage,
                    this.taxExemptionReason);
            ConstraintChecks.checkTaxReasonPair(currentPath, this.taxExemptionReason,
                    this.taxExemptionCode);
            // Clearing the values here also resets paymentTaxType, so the next payment line must
            // supply its own.
            this.resetLineFields();
        } else if (currentPath.endsWith("Payments/Payment/Line/" +
                                        "TaxExemptionCode/")) {
            // Payment exemption codes are dated by paymentDate.
            this.checkExemptionDate(this.paymentDate);
        } else if (currentPath.endsWith("Payments/")) {
            // The same section-level check as for WorkingDocuments, applied when the Payments path
            // is validated.
            SaftAuditHandler.checkInvoiceOnly(this.selfBilling);
        }

        // Stock movement lines run no checks here. They are only cleared so that their values do
        // not carry into later lines.
        if (currentPath.endsWith("StockMovement/Line/")) {
            this.resetLineFields();
        }

        // Check customer.
        if (currentPath.endsWith("Customer/CustomerID/")) {
            // Raise an exception immediately if a repeated value is found.
            ConstraintChecks.checkUniqueCustomer(text, this.customerIds);

            // The ID is recorded only after the uniqueness check, so each ID is compared only with
            // customers seen earlier in the file.
            this.customerIds.put(text, null);
        }
        // In self-billing mode, each customer's tax ID must equal issuerOrigin. If issuerOrigin is
        // null, equals is always false, so every customer fails the check.
        if (this.selfBilling
            && currentPath.endsWith("Customer/" + "CustomerTaxID/")) {
            if (!text.equals(this.issuerOrigin)) {
                // Example: issuerOrigin "X" and text "Y" give the arguments {"X", "Y"}.
                // String.valueOf turns a null issuerOrigin into the text "null".
                Object[] emessageArgs =
                {
                    String.valueOf(this.issuerOrigin),
                    text };
                throw new ValidationException2(
                    Messages.CUSTOMER_TAX_ID_MISMATCH.format(
                        emessageArgs));
            }
        }
    }

    /**
     * Received counts come from the sizes of the inherited collections. Communicated counts come
     * from the entry totals held in the CommunicationCounters.
     */
    @Override
    protected final void printStats() {
        this.progress.info("Stats:");
        // The map's size equals the number of distinct customer IDs, because each ID is checked
        // for uniqueness before it is added.
        this.progress.info("\tTotal customers: " + this.customerIds.size());
        this.progress.info("\tTotal invoices received: " +
                           this.receivedInvoices.size());
        this.progress.info("\tTotal invoices comunicated: " +
                           this.communicatedTotals.getInvoiceStats()
                               .getNumberOfEntries());
        this.progress.info("\tTotal workDocuments received: " +
                           this.receivedWorkDocuments.size());
        this.progress.info("\tTotal workDocuments comunicated: " +
                           this.communicatedTotals.getWorkDocumentStats()
                               .getNumberOfEntries());
        this.progress.info("\tTotal payments received: " +
                           this.receivedPayments.size());
        this.progress.info("\tTotal payments comunicated: " +
                           this.communicatedTotals.getPaymentStats()
                               .getNumberOfEntries());
    }

    /**
     * Validate sales invoice elements and branch by element path.
     *
     * @param elementPath Current element path in the audit file hierarchy.
     * @param text        Element text content.
     * @throws ValidationException2 when a validation rule is violated.
     * @throws ConstraintException  when a constraint rule is violated.
     */
    private void validateSalesInvoice(
        String elementPath,
        String text)
        throws ValidationException2,
               ConstraintException {
        // Repeats the sales-invoice chain of validateElement as a separate method, with the same
        // checks and reset.
        if (elementPath.endsWith("SalesInvoices/Invoice/CustomerID/")) {
            ConstraintChecks.checkInvoiceCustomerKey(text, this.customerIds);
        } else if (elementPath.endsWith("SalesInvoices/Invoice/Line/")) {
            ConstraintChecks.checkInvoiceTaxAmount(elementPath, this.taxAmount, this.taxExemptionReason);
            ConstraintChecks.checkInvoiceTaxPercentage(elementPath, this.taxPercentage,
                    this.taxExemptionReason);
            ConstraintChecks.checkTaxReasonPair(elementPath, this.taxExemptionReason,
                    this.taxExemptionCode);
            this.resetLineFields();
        } else if (elementPath.endsWith(
                       "SalesInvoices/Invoice/Line/TaxBase/")) {
            ConstraintChecks.checkPaymentAmountTax(this.taxBase, this.unitPrice,
                                  this.sourceName);
            ConstraintChecks.checkInvoiceReasonRequired(this.taxBase, this.quantity,
                                      this.sourceName);
        } else if (elementPath.endsWith(
                       "SalesInvoices/Invoice/Line/DebitAmount/")) {
            ConstraintChecks.checkWorkAmountTax(this.taxBase, this.debitAmount,
                                                this.sourceName);
        } else if (elementPath.endsWith(
                       "SalesInvoices/Invoice/Line/CreditAmount/")) {
            ConstraintChecks.checkInvoiceAmountTax(this.taxBase, this.creditAmount,
                                    this.sourceName);
        } else if (elementPath.endsWith(
                       "SalesInvoices/Invoice/Line/TaxExemptionCode/")) {
            this.checkExemptionDate(this.invoiceDate);
        } else if (elementPath.endsWith(
                       "SalesInvoices/Invoice/Line/Tax/TaxAmount/")) {
            ConstraintChecks.checkWorkReasonRequired(this.taxAmount, this.quantity,
                                  this.sourceName);
        } else if (elementPath.endsWith("Invoice/SelfBillingIndicator/")) {
            SaftAuditHandler.checkSelfBillingIndicator(text, this.selfBilling);
        }
    }

    /**
     * Validate work document line-level elements and constraints.
     *
     * @param elementPath Current element path in the audit file hierarchy.
     * @param text        Element text content.
     * @throws ValidationException2 when a validation rule is violated.
     * @throws ConstraintException  when a constraint rule is violated.
     */
    private void validateWorkDocument(
        String elementPath,
        String text)
        throws ValidationException2,
               ConstraintException {
        // Repeats the work-document chain of validateElement, including the reset at
        // DocumentTotals/TaxPayable.
        if (elementPath.endsWith(
                "WorkingDocuments/WorkDocument/CustomerID/")) {
            ConstraintChecks.checkWorkCustomerKey(text, this.customerIds);
        } else if (elementPath.endsWith("WorkingDocuments/WorkDocument/" +
                                        "DocumentTotals/TaxPayable/")
                   ||
                   elementPath
                       .endsWith("WorkDocument/Line/")) {
            ConstraintChecks.checkInvoiceTaxAmount(elementPath, this.taxAmount, this.taxExemptionReason);
            ConstraintChecks.checkInvoiceTaxPercentage(elementPath, this.taxPercentage,
                    this.taxExemptionReason);
            ConstraintChecks.checkTaxReasonPair(elementPath, this.taxExemptionReason,
                    this.taxExemptionCode);
            this.resetLineFields();
        } else if (elementPath.endsWith("WorkingDocuments/WorkDocument/Line/" +
                                        "TaxBase/")) {
            ConstraintChecks.checkPaymentAmountTax(this.taxBase, this.unitPrice,
                                  this.sourceName);
            ConstraintChecks.checkInvoiceReasonRequired(this.taxBase, this.quantity,
                                      this.sourceName);
        } else if (elementPath.endsWith("WorkingDocuments/WorkDocument/Line/" +
                                        "DebitAmount/")) {
            ConstraintChecks.checkWorkAmountTax(this.taxBase, this.debitAmount,
                                                this.sourceName);
        } else if (elementPath.endsWith("WorkingDocuments/WorkDocument/Line/" +
                                        "CreditAmount/")) {
            ConstraintChecks.checkInvoiceAmountTax(this.taxBase, this.creditAmount,
                                    this.sourceName);
        } else if (
            elementPath.endsWith("WorkingDocuments/WorkDocument/" +
                                 "Line/TaxExemptionCode/")) {
            this.checkExemptionDate(this.workDate);
        } else if (
            elementPath.endsWith("WorkingDocuments/WorkDocument/" +
                                 "Line/Tax/TaxAmount/")) {
            ConstraintChecks.checkWorkReasonRequired(this.taxAmount, this.quantity,
                                  this.sourceName);
        } else if (elementPath.endsWith("WorkingDocuments/")) {
            SaftAuditHandler.checkInvoiceOnly(this.selfBilling);
        }
    }

    /**
     * Validate payment elements and enforce payment rules.
     *
     * @param elementPath Current element path in the audit file hierarchy.
     * @param text        Element text content.
     * @throws ValidationException2 when a validation rule is violated.
     * @throws ConstraintException  when a constraint rule is violated.
     */
    private void validatePayment(
        String elementPath,
        String text)
        throws ValidationException2,
               ConstraintException {
        // Repeats the payment chain of validateElement, with the payment-type rule before the
        // shared tax checks.
        if (elementPath.endsWith("Payments/Payment/CustomerID/")) {
            // Check if the referenced customerID is defined.
            ConstraintChecks.checkPaymentCustomerKey(text, this.customerIds);
        } else if (elementPath.endsWith("Payments/Payment/Line/")) {
            ConstraintChecks.checkPaymentTypeRule(this.paymentTaxType, this.paymentType);
            ConstraintChecks.checkInvoiceTaxAmount(elementPath, this.taxAmount, this.taxExemptionReason);
            ConstraintChecks.checkInvoiceTaxPercentage(elementPath, this.taxPercentage,
                    this.taxExemptionReason);
            ConstraintChecks.checkTaxReasonPair(elementPath, this.taxExemptionReason,
                    this.taxExemptionCode);
            this.resetLineFields();
        } else if (elementPath.endsWith("Payments/Payment/Line/" +
                                        "TaxExemptionCode/")) {
            this.checkExemptionDate(this.paymentDate);
        } else if (elementPath.endsWith("Payments/")) {
            SaftAuditHandler.checkInvoiceOnly(this.selfBilling);
        }
    }

    /**
     * Reset stock movement line fields.
     *
     * @param elementPath Current element path in the audit file hierarchy.
     */
    private void validateStockMovement(String elementPath) {
        // Repeats the stock-movement reset of validateElement.
        if (elementPath.endsWith("StockMovement/Line/")) {
            this.resetLineFields();
        }
    }

    /**
     * Validate customer elements and enforce customer-related constraints.
     *
     * @param elementPath Current element path in the audit file hierarchy.
     * @param text        Element text content.
     * @throws ValidationException2 when a validation rule is violated.
     * @throws ConstraintException  when a constraint rule is violated.
     */
    private void validateCustomer(
        String elementPath,
        String text)
        throws ValidationException2,
               ConstraintException {
        // Repeats the customer checks of validateElement: the uniqueness check and recording of
        // the ID, then the self-billing tax-ID comparison.
        if (elementPath.endsWith("Customer/CustomerID/")) {
            // Raise an exception immediately if a repeated value is found.
            ConstraintChecks.checkUniqueCustomer(text, this.customerIds);

            this.customerIds.put(text, null);
        }
        if (this.selfBilling
            && elementPath.endsWith("Customer/" + "CustomerTaxID/")) {
            if (!text.equals(this.issuerOrigin)) {
                Object[] emessageArgs =
                {
                    String.valueOf(this.issuerOrigin),
                    text };
                throw new ValidationException2(
                    Messages.CUSTOMER_TAX_ID_MISMATCH.format(
                        emessageArgs));
            }
        }
    }

    /**
     * Reset line-scoped fields used for reference-sensitive checks.
     */
    private void resetLineFields() {
        // Only line-scoped values are cleared. Document-level state such as invoiceDate, workDate,
        // paymentDate and the totals is kept for the rest of the document.
        this.taxAmount = null;
        // The inherited fields taxPercentage, paymentTaxType and taxExemptionCode are cleared here
        // as well, along with this class's own line values.
        this.taxPercentage = null;
        this.paymentTaxType = null;
        this.taxExemptionCode = null;
        this.taxExemptionReason = null;
        this.creditAmount = null;
        this.debitAmount = null;
        this.taxBase = null;
        this.unitPrice = null;
        this.quantity = null;
    }
}
