/*
 * Stores the collected text as the invoice status on the router's current invoice data; the map is
 * ignored.
 */
package unnamed;

import java.util.Map;

final class HashHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        state.getInvoiceData().setInvoiceStatus(stringbuilder.toString());
    }

    private HashHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused; it selects this overload.
     */
    HashHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
