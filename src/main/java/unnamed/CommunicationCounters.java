package unnamed;

/**
 * Totals of communicated invoices, work documents and payments.
 */
public final class CommunicationCounters {
    /**
     * Totals for invoices.
     */
    private Totals invoiceStats;

    /**
     * Totals for work documents.
     */
    private Totals workDocumentStats;

    /**
     * Totals for payments.
     */
    private Totals paymentStats;

    /**
     * Constructor.
     */
    public CommunicationCounters() {
        // Each counter starts as its own Totals object, so the getters return non-null values
        // until a setter replaces one.
        super();
        this.invoiceStats = new Totals();
        this.workDocumentStats = new Totals();
        this.paymentStats = new Totals();
    }

    /**
     * @return Returns the invoiceStats.
     */
    public final Totals getInvoiceStats() {
        // Returns the live object, not a copy, so callers update these counts in place.
        return this.invoiceStats;
    }

    /**
     * @param invoicestats The invoiceStats to set.
     */
    private void setInvoiceStats(Totals invoicestats) {
        this.invoiceStats = invoicestats;
    }

    /**
     * @return Returns the workDocumentStats.
     */
    public final Totals getWorkDocumentStats() {
        return this.workDocumentStats;
    }

    /**
     * @param workdocumentstats The workDocumentStats to set.
     */
    private void setWorkDocumentStats(Totals workdocumentstats) {
        this.workDocumentStats = workdocumentstats;
    }

    /**
     * @return Returns the paymentStats.
     */
    public final Totals getPaymentStats() {
        return this.paymentStats;
    }

    /**
     * @param paymentstats The paymentStats to set.
     */
    private void setPaymentStats(Totals paymentstats) {
        this.paymentStats = paymentstats;
    }
}
