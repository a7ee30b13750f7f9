/*
 * Adds the collected text as a reference on the router's current invoice line; the map is ignored.
 */
package unnamed;

import java.util.Map;

final class VersionHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        state.getCurrentInvoice().addReference(stringbuilder.toString());
    }

    private VersionHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused; it selects this overload.
     */
    VersionHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
