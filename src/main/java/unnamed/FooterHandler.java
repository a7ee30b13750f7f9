/*
 * Stores the collected text as the type on the router's invoice index; the map is ignored.
 */
package unnamed;

import java.util.Map;

final class FooterHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        state.getInvoiceIndex().setType(stringbuilder.toString());
    }

    private FooterHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused and only selects this overload.
     */
    FooterHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
