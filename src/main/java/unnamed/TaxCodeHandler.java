/*
 * Stores the collected text as the tax code on the current line's Tax object.
 */
package unnamed;

import java.util.Map;

final class TaxCodeHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        PaymentLine line = parser.getRecord();
        // The line's Tax object must already exist before this path is dispatched, since it is
        // used without a check.
        Object obj = line.getTax();
        ((Tax) (obj)).setTaxCode(stringbuilder.toString());
    }

    private TaxCodeHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    TaxCodeHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
