package unnamed;

import java.util.List;
import java.util.Map;

final class SourceDocumentIdHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        PaymentLine line = parser.getRecord();
        List sourceDocuments = line.getSourceDocuments();
        AuditFileParser sameParser = owner;
        Object obj = sameParser.getCursor();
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
