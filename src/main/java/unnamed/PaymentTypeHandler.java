/*
 * Stores the collected text as the payment type on the parser's current Payment; the map argument
 * is ignored.
 */
package unnamed;

import java.util.Map;

final class PaymentTypeHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        Payment payment = parser.getWriter();
        payment.setPaymentType(stringbuilder.toString());
    }

    private PaymentTypeHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    /**
     * The byte argument is unused; it only tells this overload apart from the private constructor.
     */
    PaymentTypeHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
