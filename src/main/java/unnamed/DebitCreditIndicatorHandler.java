/*
 * Copies the collected indicator text unchanged onto the parser's current PaymentLine.
 */
package unnamed;

import java.util.Map;

final class DebitCreditIndicatorHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        PaymentLine line = parser.getRecord();
        // No value is checked here. A CreditAmount or DebitAmount element dispatched later for the
        // same line replaces this with "C" or "D".
        line.setDebitCreditIndicator(stringbuilder.toString());
    }

    private DebitCreditIndicatorHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    DebitCreditIndicatorHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
