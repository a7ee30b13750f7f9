/*
 * Stores the collected text as the hash characters on the router's current invoice data; the map
 * is ignored.
 */
package unnamed;

import java.util.Map;

final class HeaderHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        state.getInvoiceData().setHashCharacters(stringbuilder.toString());
    }

    private HeaderHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused; it selects this overload.
     */
    HeaderHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
