/*
 * Stores the collected text as the settlement amount on the parser's current PaymentLine; the map
 * argument is ignored.
 */
package unnamed;

import java.util.Map;

final class SettlementAmountHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        PaymentLine line = parser.getRecord();
        line.setSettlementAmount(stringbuilder.toString());
    }

    private SettlementAmountHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    /**
     * The byte argument is unused and only selects this overload over the private constructor.
     */
    SettlementAmountHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
