/*
 * Stores the collected text as the invoice number on the router's current invoice data; the map is
 * ignored.
 */
package unnamed;

import java.util.Map;

final class ReferenceHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        state.getInvoiceData().setInvoiceNo(stringbuilder.toString());
    }

    private ReferenceHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused; it selects this overload.
     */
    ReferenceHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
