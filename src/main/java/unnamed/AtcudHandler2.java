/*
 * Stores the collected ATCUD text on the parser's current Payment; the map argument is ignored.
 */
package unnamed;

import java.util.Map;

final class AtcudHandler2 extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        Payment payment = parser.getWriter();
        payment.setAtcud(stringbuilder.toString());
    }

    private AtcudHandler2(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    /**
     * The byte argument is unused and only selects this overload over the private constructor.
     */
    AtcudHandler2(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
