/*
 * Stores the buffered element text as the amount of the parser's current context object. The
 * attribute map is not read.
 */
package unnamed;

import java.util.Map;

final class SegmentWriter
extends PaymentHandler {
    private AuditFileParser p;

    private SegmentWriter(AuditFileParser parent) {
        super(parent, (byte)0);
        this.p = parent;
    }

    @Override
    public final void apply(StringBuilder b, Map map) {
        this.p.getContext().setAmount(b.toString());
    }

    SegmentWriter(AuditFileParser parent, byte marker) {
        this(parent);
    }
}
