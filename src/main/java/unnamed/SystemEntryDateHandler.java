/*
 * Stores the collected SystemEntryDate text on the parser's current Payment; the map argument is
 * ignored.
 */
package unnamed;

import java.util.Map;

final class SystemEntryDateHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        Payment payment = parser.getWriter();
        payment.setSystemEntryDate(stringbuilder.toString());
    }

    private SystemEntryDateHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    /**
     * The byte argument is unused and only selects this overload over the private constructor.
     */
    SystemEntryDateHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
