/*
 * Holds the templates of failed schema-assertion errors: tax amount, tax percentage, and exemption
 * reason against exemption code. {0} is filled with the element and {1} with the schema type.
 * SaftAssertionDescriptor formats them with "ns:Line" and each line type, so every descriptor
 * carries its full error text.
 */
package unnamed;

/**
 * The Enum SaftAssertionMessage.
 */
public enum SaftAssertionMessage {

    /** TAX_AMOUNT_ERROR message. */
    TAX_AMOUNT_ERROR("cvc-assertion: Assertion evaluation ( if (not (ns:Tax/"
        + "ns:TaxAmount) or ( (ns:Tax/ns:TaxAmount != 0 and not"
        + " (ns:TaxExemptionReason)) or (ns:Tax/ns:TaxAmount eq 0"
        + " and ns:TaxExemptionReason))) then true () else false () "
        + ") for element {0} on schema type {1}"
        + " did not succeed."),

    /** TAX_PERCENTAGE_ERROR message. */
    TAX_PERCENTAGE_ERROR("cvc-assertion: Assertion evaluation ( if (not (ns:Tax/"
            + "ns:TaxPercentage) or ( (ns:Tax/ns:TaxPercentage != 0 and not"
            + " (ns:TaxExemptionReason)) or (ns:Tax/ns:TaxPercentage eq 0"
            + " and ns:TaxExemptionReason))) then true () else false () "
            + ") for element {0} on schema type {1}"
            + " did not succeed."),

    /** TAX_REASON_ERROR message. */
    TAX_REASON_ERROR("cvc-assertion: Assertion evaluation (if (("
            + " ns:TaxExemptionReason and not(ns:TaxExemptionCode) )"
            + " or (ns:TaxExemptionCode and not(ns:TaxExemptionReason)))"
            + " then false() else true()) for element {0} on schema type {1}"
            + " did not succeed.");

    /** Mensagem actual. */
    private String message;

    /**
     * Instantiates a new saft assertion message.
     *
     * @param msg
     *            the descrição inicial
     */
    private SaftAssertionMessage(String msg) {
        message = msg;
    }

    /**
     * Gets the message.
     *
     * @return the message
     */
    public final String getMessage() {
        // Returns the raw template with {0} and {1} unfilled; callers must run
        // MessageFormat.format before showing it.
        return message;
    }
}
