package unnamed;

public final class SummaryTable {

    private static Object[][] buildRows(ReportInput t) {
        return new Object[][]{
            {
                "Documentos de Faturação",
                t.sales().invoices().count(),
                t.purchases().invoices().count(),
                t.sales().invoices().netTotal(),
                t.purchases().invoices().netTotal(),
                t.sales().invoices().taxTotal(),
                t.purchases().invoices().taxTotal()
            },
            {
                "Documentos de Conferência",
                t.sales().conferences().count(),
                t.purchases().conferences().count(),
                t.sales().conferences().netTotal(),
                t.purchases().conferences().netTotal(),
                t.sales().conferences().taxTotal(),
                t.purchases().conferences().taxTotal()
            },
            {
                "Recibos",
                t.sales().receipts().count(),
                t.purchases().receipts().count(),
                t.sales().receipts().netTotal(),
                t.purchases().receipts().netTotal(),
                t.sales().receipts().taxTotal(),
                t.purchases().receipts().taxTotal()
            }
        };
    }

}
