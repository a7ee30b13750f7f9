/*
 * Stores the text collected for a payment line's Amount element on the parser's current
 * PaymentLine; the lookup map is not used.
 */
package unnamed;

import java.util.Map;

final class AmountHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        PaymentLine line = parser.getRecord();
        line.setAmount(stringbuilder.toString());
    }

    private AmountHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    /**
     * The byte argument is unused and only tells this overload apart from the private constructor.
     */
    AmountHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
