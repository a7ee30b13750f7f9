/*
 * Stores the collected text as the net total on the router's current invoice data; the map is
 * ignored.
 */
package unnamed;

import java.util.Map;

final class SummaryHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        state.getInvoiceData().setNetTotal(stringbuilder.toString());
    }

    private SummaryHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused; it selects this overload.
     */
    SummaryHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
