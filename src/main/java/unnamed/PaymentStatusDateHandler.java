/*
 * Stores the collected text as the status date on the parser's current Payment; the map argument
 * is ignored.
 */
package unnamed;

import java.util.Map;

final class PaymentStatusDateHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        Payment payment = parser.getWriter();
        payment.setStatusDate(stringbuilder.toString());
    }

    private PaymentStatusDateHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    /**
     * The byte argument is unused and only selects this overload over the private constructor.
     */
    PaymentStatusDateHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
