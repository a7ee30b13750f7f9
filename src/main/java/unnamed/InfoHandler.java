/*
 * Stores the collected text as the originating reference on the router's current OrderReference;
 * the map is ignored.
 */
package unnamed;

import java.util.Map;

final class InfoHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        state.getDocumentIndex().setOriginatingOn(stringbuilder.toString());
    }

    private InfoHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused; it selects this overload.
     */
    InfoHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
