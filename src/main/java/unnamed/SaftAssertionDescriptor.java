package unnamed;

import java.text.MessageFormat;

/**
 * Maps an element, given by its name and a path fragment, to the assertion failure text the schema
 * validator reports for it. Each text is filled once, at class load, with the element "ns:Line"
 * and the anonymous schema type of that document kind's line.
 */
public enum SaftAssertionDescriptor {

    /** The invoice tax amount assertion. */
    INVOICE_ASSERTION_TAX_AMOUNT_ERROR(
        new ElementId("TaxAmount", "Invoice"), // elemento
        MessageFormat.format(SaftAssertionMessage.TAX_AMOUNT_ERROR.getMessage(),
            "ns:Line", "AnonType_LineInvoiceSalesInvoiceSourceDocuments")
        ),

    /** The invoice tax percentage assertion. */
    INVOICE_ASSERTION_TAX_PERCENTAGE_ERROR(
        new ElementId("TaxPercentage", "Invoice"), // elemento
            
        MessageFormat.format(SaftAssertionMessage.TAX_PERCENTAGE_ERROR.getMessage(),
            "ns:Line", "AnonType_LineInvoiceSalesInvoiceSourceDocuments")
        ),

    /** The invoice tax reason assertion. */
    INVOICE_ASSERTION_TAX_REASON_ERROR(
        new ElementId("TaxReason", "Invoice"),
            
        MessageFormat.format(SaftAssertionMessage.TAX_REASON_ERROR.getMessage(), "ns:Line",
            "AnonType_LineInvoiceSalesInvoiceSourceDocuments")
        ),

    /** The work document tax amount assertion. */
    WORK_DOCUMENT_ASSERTION_TAX_AMOUNT_ERROR(
        new ElementId("TaxAmount", "WorkDocument"), // elemento
            
        MessageFormat.format(SaftAssertionMessage.TAX_AMOUNT_ERROR.getMessage(),
            "ns:Line", "AnonType_LineWorkDocumentWorkDocumentsSourceDocuments")
        ),

    /** The work document tax percentage assertion. */
    WORK_DOCUMENT_ASSERTION_TAX_PERCENTAGE_ERROR(
        new ElementId("TaxPercentage", "WorkDocument"), // elemento
            
        MessageFormat.format(SaftAssertionMessage.TAX_PERCENTAGE_ERROR.getMessage(), "ns:Line",
            "AnonType_LineWorkDocumentWorkDocumentsSourceDocuments")
        ),

    /** The work document tax reason assertion. */
    WORK_DOCUMENT_ASSERTION_TAX_REASON_ERROR(
        new ElementId("TaxReason", "WorkDocument"), // elemento
            
        MessageFormat.format(SaftAssertionMessage.TAX_REASON_ERROR.getMessage(), "ns:Line",
            "AnonType_LineWorkDocumentWorkDocumentsSourceDocuments")
        ),

    /** The payment tax amount assertion. */
    PAYMENT_ASSERTION_TAX_AMOUNT_ERROR(
        new ElementId("TaxAmount", "Payment"), // elemento
            
        MessageFormat.format(SaftAssertionMessage.TAX_AMOUNT_ERROR.getMessage(),
            "ns:Line", "AnonType_LinePaymentPaymentsSourceDocuments")
        ),

    /** The payment tax percentage assertion. */
    PAYMENT_ASSERTION_TAX_PERCENTAGE_ERROR(
        new ElementId("TaxPercentage", "Payment"), // elemento
            
        MessageFormat.format(SaftAssertionMessage.TAX_PERCENTAGE_ERROR.getMessage(), "ns:Line",
            "AnonType_LinePaymentPaymentsSourceDocuments")
        ),

    /** The payment tax reason assertion. */
    PAYMENT_ASSERTION_TAX_REASON_ERROR(
        new ElementId("TaxReason", "Payment"),
            
        MessageFormat.format(SaftAssertionMessage.TAX_REASON_ERROR.getMessage(), "ns:Line",
            "AnonType_LinePaymentPaymentsSourceDocuments")
        );

    /** The id. */
    private ElementId<String, String> assertionId;

    /** The assertion description. */
    private String description;

    /**
     * Instantiates a new saft assertion descriptor.
     *
     * @param id
     *            the element id
     * @param desc
     *            the description
     */
    private SaftAssertionDescriptor(ElementId<String, String> id, String desc) {
        assertionId = id;
        description = desc;
    }

    /**
     * Gets the assertion saft id.
     *
     * @return the assertion saft id
     */
    @SuppressWarnings("unused")
    private ElementId<String, String> getAssertionId() {
        return assertionId;
    }

    /**
     * Gets the assertionDescription.
     *
     * @return the assertionDescription
     */
    @SuppressWarnings("unused")
    private String getDescription() {
        return description;
    }

    /**
     * Finds the specified message for given saft id.
     *
     * @param saftId
     *            the saft id
     * @return the string, or null if no assertion matches
     */
    public static String findDescription(ElementId<String, String> saftId) {
        // Entries are tried in declaration order and the first match wins.
        SaftAssertionDescriptor[] asserts = values().clone();
        for (SaftAssertionDescriptor assertionDescriptor : asserts) {
            // The path is matched as a substring and the name exactly. A saftId named "TaxReason"
            // whose path contains "Payment" yields the PAYMENT_ASSERTION_TAX_REASON_ERROR text.
            // Any path holding "Invoice" anywhere matches the invoice entries. saftId must not be
            // null.
            if (saftId.getPath().contains(
                assertionDescriptor.assertionId.getPath())
                && saftId.getName().equals(
                    assertionDescriptor.assertionId
                        .getName())) {
                return assertionDescriptor.description;
            }

        }
        // No entry matched, so callers get null rather than an empty text.
        return null;
    }

}
