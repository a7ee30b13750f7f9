/*
 * Stores the collected text as the payment status on the parser's current Payment; the map
 * argument is ignored.
 */
package unnamed;

import java.util.Map;

final class PaymentStatusHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        Payment payment = parser.getWriter();
        payment.setPaymentStatus(stringbuilder.toString());
    }

    private PaymentStatusHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    /**
     * The byte argument is unused; it only tells this overload apart from the private constructor.
     */
    PaymentStatusHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
