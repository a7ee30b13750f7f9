/*
 * Appends the router's current OrderReference to the current invoice line's order-reference list;
 * the text and map are ignored.
 */
package unnamed;

import java.util.List;
import java.util.Map;

final class LineListHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        InvoiceLine container = state.getCurrentInvoice();
        List lines = container.getOrderReferences();
        InvoiceRouter router = state;
        OrderReference documentIndex = router.getDocumentIndex();
        // The list receives the object itself, so fields the other handlers later set on that
        // OrderReference also appear in this entry.
        lines.add(documentIndex);
    }

    private LineListHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    LineListHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
