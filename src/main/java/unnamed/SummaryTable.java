/*
 * Builds a three-row table that compares two views of a ReportInput, getTotals and getSummary, for
 * invoices, working documents and receipts. Each row is a Portuguese label followed by paired
 * values for entry count, total debit and total credit, each pair taken from getTotals first and
 * then getSummary.
 */
package unnamed;

public final class SummaryTable {

    /**
     * Each row has seven cells in the order label, totals count, summary count, totals debit,
     * summary debit, totals credit, summary credit; anything that reads cells by index depends on
     * this order. A null getTotals, getSummary or stats object throws NullPointerException.
     */
    private static Object[][] buildRows(ReportInput t) {
        return new Object[][]{
            {
                "Documentos de Faturação",
                t.getTotals().getInvoiceStats().getNumberOfEntries(),
                t.getSummary().getInvoiceStats().getNumberOfEntries(),
                t.getTotals().getInvoiceStats().getTotalDebit(),
                t.getSummary().getInvoiceStats().getTotalDebit(),
                t.getTotals().getInvoiceStats().getTotalCredit(),
                t.getSummary().getInvoiceStats().getTotalCredit()
            },
            {
                "Documentos de Conferência",
                t.getTotals().getWorkDocumentStats().getNumberOfEntries(),
                t.getSummary().getWorkDocumentStats().getNumberOfEntries(),
                t.getTotals().getWorkDocumentStats().getTotalDebit(),
                t.getSummary().getWorkDocumentStats().getTotalDebit(),
                t.getTotals().getWorkDocumentStats().getTotalCredit(),
                t.getSummary().getWorkDocumentStats().getTotalCredit()
            },
            {
                "Recibos",
                t.getTotals().getPaymentStats().getNumberOfEntries(),
                t.getSummary().getPaymentStats().getNumberOfEntries(),
                t.getTotals().getPaymentStats().getTotalDebit(),
                t.getSummary().getPaymentStats().getTotalDebit(),
                t.getTotals().getPaymentStats().getTotalCredit(),
                t.getSummary().getPaymentStats().getTotalCredit()
            }
        };
    }

}
