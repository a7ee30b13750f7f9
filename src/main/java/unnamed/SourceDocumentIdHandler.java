/*
 * Appends the parser's current SourceDocumentId to the current line's source-document list; the
 * text and map are ignored.
 */
package unnamed;

import java.util.List;
import java.util.Map;

final class SourceDocumentIdHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        PaymentLine line = owner.getRecord();
        List sourceDocuments = line.getSourceDocuments();
        Object obj = owner.getCursor();
        // The list holds the cursor object itself, so OriginatingON and InvoiceDate values set on
        // it before or after this call show in the entry.
        sourceDocuments.add(obj);
    }

    private SourceDocumentIdHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    SourceDocumentIdHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
