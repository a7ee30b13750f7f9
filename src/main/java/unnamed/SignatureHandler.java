/*
 * Stores the collected text as the invoice status date on the router's current invoice data; the
 * map is ignored.
 */
package unnamed;

import java.util.Map;

final class SignatureHandler extends RecordHandler
{

    private InvoiceRouter state;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        state.getInvoiceData().setInvoiceStatusDate(stringbuilder.toString());
    }

    private SignatureHandler(InvoiceRouter invoicerouter)
    {
        super((byte)0);
        state = invoicerouter;
    }

    /**
     * The byte argument is unused; it selects this overload.
     */
    SignatureHandler(InvoiceRouter invoicerouter, byte marker)
    {
        this(invoicerouter);
    }
}
