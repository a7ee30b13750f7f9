/*
 * Holds an invoice's status and status date through inherited StatusBase accessors.
 */
package unnamed;

public final class DocumentStatus extends StatusBase {
    private Invoice invoice2;

    public DocumentStatus(Invoice invoice) {
        super(invoice);
    }
}
