/*
 * Stores the collected text as the order date on the router's current OrderReference; the map is
 * ignored.
 */
package unnamed;

import java.util.Map;

final class TotalHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        state.getDocumentIndex().setOrderDate(stringbuilder.toString());
    }

    private TotalHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused; it selects this overload.
     */
    TotalHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
