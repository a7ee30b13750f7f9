/*
 * Sets the type of the parser's current context object from the buffered text. The attribute map
 * is not consulted.
 */
package unnamed;

import java.util.Map;

final class TextWriter
extends PaymentHandler {
    private AuditFileParser p;

    private TextWriter(AuditFileParser parent) {
        super(parent, (byte)0);
        this.p = parent;
    }

    @Override
    public final void apply(StringBuilder b, Map map) {
        this.p.getContext().setType(b.toString());
    }

    TextWriter(AuditFileParser parent, byte marker) {
        this(parent);
    }
}
