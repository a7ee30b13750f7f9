/*
 * Stores the collected text as the invoice date on the router's current invoice data; the map is
 * ignored.
 */
package unnamed;

import java.util.Map;

final class NoteHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        state.getInvoiceData().setInvoiceDate(stringbuilder.toString());
    }

    private NoteHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused; it selects this overload.
     */
    NoteHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
