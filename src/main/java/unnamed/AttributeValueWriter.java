/*
 * Copies the buffered element text into the tax percentage of the current record's Tax, which must
 * already exist. The constructor that takes a marker byte ignores it and calls the private
 * constructor.
 */
package unnamed;

import java.util.Map;

final class AttributeValueWriter
extends PaymentHandler {
    private AuditFileParser p;

    private AttributeValueWriter(AuditFileParser parent) {
        super(parent, (byte)0);
        this.p = parent;
    }

    @Override
    public final void apply(StringBuilder b, Map map) {
        this.p.getRecord().getTax().setTaxPercentage(b.toString());
    }

    AttributeValueWriter(AuditFileParser parent, byte marker) {
        this(parent);
    }
}
