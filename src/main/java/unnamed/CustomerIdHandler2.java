/*
 * Looks up the collected customer id in the map of CustomerData and copies the non-null tax id and
 * tax-id country into the parser's current Payment.
 */
package unnamed;

import java.util.Map;

final class CustomerIdHandler2 extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        String s = stringbuilder.toString();
        AuditFileParser parser = owner;
        Payment payment = parser.writer;
        CustomerData fieldmapping;
        // A null or empty map, or an id with no entry, changes nothing. For example, an entry for
        // "C1" whose tax id is "X" and whose country is null replaces only the tax id. This can
        // override values set by the CustomerTaxIDNumber or CustomerTaxIDCountry handlers,
        // depending on which runs later.
        if (map != null && !map.isEmpty() && (fieldmapping = (CustomerData)map.get(s)) != null)
        {
            String taxId = fieldmapping.getTaxId();
            String taxIdCountry = fieldmapping.getTaxIdCountry();
            if (taxId != null)
                payment.setCustomerTaxId(taxId);
            if (taxIdCountry != null)
                payment.setCustomerTaxIdCountry(taxIdCountry);
        }
    }

    private CustomerIdHandler2(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    CustomerIdHandler2(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
