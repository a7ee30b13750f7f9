/*
 * Stores the collected text as the tax amount on the parser's current PaymentLine; the map
 * argument is ignored.
 */
package unnamed;

import java.util.Map;

final class TaxAmountHandler extends PaymentHandler
{

    private AuditFileParser owner;

    public final void apply(StringBuilder stringbuilder, Map map)
    {
        AuditFileParser parser = owner;
        PaymentLine line = parser.getRecord();
        line.setTaxAmount(stringbuilder.toString());
    }

    private TaxAmountHandler(AuditFileParser auditfileparser)
    {
        super(auditfileparser, (byte)0);
        owner = auditfileparser;
    }

    /**
     * The byte argument is unused; it only tells this overload apart from the private constructor.
     */
    TaxAmountHandler(AuditFileParser auditfileparser, byte marker)
    {
        this(auditfileparser);
    }
}
