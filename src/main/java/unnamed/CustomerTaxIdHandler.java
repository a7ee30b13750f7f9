/*
 * Stores the collected text as the customer tax id on the parser's current Payment.
 */
package unnamed;

import java.util.Map;

final class CustomerTaxIdHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        Payment payment = parser.getWriter();
        // CustomerIdHandler2 can overwrite this from its map lookup; the value set last for the
        // payment is the one kept.
        payment.setCustomerTaxId(stringbuilder.toString());
    }

    private CustomerTaxIdHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    CustomerTaxIdHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
