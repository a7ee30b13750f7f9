/*
 * Passes the buffered element text to the parser's writer as its tax payable value. The
 * constructor that takes a byte ignores its marker and forwards to the private one.
 */
package unnamed;

import java.util.Map;

final class CharacterDataWriter
        extends PaymentHandler {
    private AuditFileParser p;

    private CharacterDataWriter(AuditFileParser parent) {
        super(parent, (byte) 0);
        this.p = parent;
    }

    @Override
    public final void apply(StringBuilder b, Map map) {
        p.getWriter().setTaxPayable(b.toString());
    }

    CharacterDataWriter(AuditFileParser parent, byte marker) {
        this(parent);
    }
}
