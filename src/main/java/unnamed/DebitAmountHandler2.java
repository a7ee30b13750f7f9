package unnamed;

import java.util.Map;

final class DebitAmountHandler2 extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        PaymentLine line = parser.getRecord();
        line.setAmount(stringbuilder.toString());
        AuditFileParser sameParser = owner;
        PaymentLine sameLine = sameParser.getRecord();
        sameLine.setDebitCreditIndicator("D");
    }

    private DebitAmountHandler2(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    DebitAmountHandler2(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
