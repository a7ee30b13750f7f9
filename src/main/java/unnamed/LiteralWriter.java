/*
 * Sets the writer's transaction date from the buffered element text. The constructor that takes a
 * marker byte only delegates to the private constructor.
 */
package unnamed;

import java.util.Map;

final class LiteralWriter
extends PaymentHandler {
    private AuditFileParser p;

    private LiteralWriter(AuditFileParser parent) {
        super(parent, (byte)0);
        this.p = parent;
    }

    @Override
    public final void apply(StringBuilder b, Map map) {
        this.p.getWriter().setTransactionDate(b.toString());
    }

    LiteralWriter(AuditFileParser parent, byte marker) {
        this(parent);
    }
}
