/*
 * Stores the collected CreditAmount text as the current line's amount and marks the line "C".
 */
package unnamed;

import java.util.Map;

final class CreditAmountHandler2 extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        PaymentLine line = owner.getRecord();
        line.setAmount(stringbuilder.toString());
        PaymentLine sameLine = owner.getRecord();
        // Setting the indicator here overrides any DebitCreditIndicator value already set on the
        // line. Whichever of these handlers runs last for a line decides the indicator.
        sameLine.setDebitCreditIndicator("C");
    }

    private CreditAmountHandler2(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    CreditAmountHandler2(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
