/*
 * Stores the collected text as the unit price on the router's current invoice line; the map
 * argument is ignored.
 */
package unnamed;

import java.util.Map;

final class CountHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        InvoiceRouter router = state;
        InvoiceLine container = router.getCurrentInvoice();
        container.setUnitPrice(stringbuilder.toString());
    }

    private CountHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused and only separates this overload from the private one.
     */
    CountHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
