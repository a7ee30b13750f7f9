/*
 * Stores the collected text as the invoice date on the parser's current SourceDocumentId, which
 * must be set first.
 */
package unnamed;

import java.util.Map;

final class InvoiceDateHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        SourceDocumentId sourceDocument = parser.getCursor();
        sourceDocument.setInvoiceDate(stringbuilder.toString());
    }

    private InvoiceDateHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    /**
     * The byte argument is unused and only selects this overload over the private one.
     */
    InvoiceDateHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
