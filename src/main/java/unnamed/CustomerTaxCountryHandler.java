/*
 * Stores the collected text as the customer tax-id country on the parser's current Payment.
 */
package unnamed;

import java.util.Map;

final class CustomerTaxCountryHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        Payment payment = parser.getWriter();
        // CustomerIdHandler2 writes the same field from its map, so whichever of the two runs
        // later for a payment keeps its value.
        payment.setCustomerTaxIdCountry(stringbuilder.toString());
    }

    private CustomerTaxCountryHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    CustomerTaxCountryHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
