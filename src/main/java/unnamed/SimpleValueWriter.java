/*
 * Writes the buffered element text into the current record's tax exemption code. The constructor
 * that takes a marker byte only forwards to the private constructor.
 */
package unnamed;

import java.util.Map;

final class SimpleValueWriter
    extends PaymentHandler {
    private AuditFileParser p;

    private SimpleValueWriter(AuditFileParser parent) {
        super(parent, (byte)0);
        this.p = parent;
    }

    @Override
    public final void apply(StringBuilder b, Map map) {
        p.getRecord().setTaxExemptionCode(b.toString());
    }

    SimpleValueWriter(AuditFileParser parent, byte marker) {
        this(parent);
    }
}
