/*
 * Stores the collected text as the invoice type on the router's current invoice data; the map is
 * ignored.
 */
package unnamed;

import java.util.Map;

final class ControlHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        state.getInvoiceData().setInvoiceType(stringbuilder.toString());
    }

    private ControlHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused; it only selects this overload.
     */
    ControlHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
