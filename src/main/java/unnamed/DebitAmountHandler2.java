/*
 * Stores the collected DebitAmount text as the current line's amount and marks the line "D".
 */
package unnamed;

import java.util.Map;

final class DebitAmountHandler2 extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        PaymentLine line = owner.getRecord();
        line.setAmount(stringbuilder.toString());
        PaymentLine sameLine = owner.getRecord();
        // This replaces any indicator set earlier on the same line, including a "C" left by a
        // CreditAmount element.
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
