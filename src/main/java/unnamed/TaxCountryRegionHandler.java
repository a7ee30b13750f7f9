/*
 * Stores the collected text as the tax country or region on the current line's Tax object.
 */
package unnamed;

import java.util.Map;

final class TaxCountryRegionHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        PaymentLine line = parser.getRecord();
        // The line's Tax must already exist, because it is used without a check, and
        // TaxCodeHandler writes into this same object.
        Tax tax = line.getTax();
        tax.setTaxCountryRegion(stringbuilder.toString());
    }

    private TaxCountryRegionHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    TaxCountryRegionHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
