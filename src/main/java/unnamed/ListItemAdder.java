/*
 * Appends the parser's current context object to the writer's withholding-tax list. Neither the
 * buffered text nor the map is read; only the call itself has an effect.
 */
package unnamed;

import java.util.Map;

final class ListItemAdder
extends PaymentHandler {
    private AuditFileParser p;

    private ListItemAdder(AuditFileParser parent) {
        super(parent, (byte)0);
        this.p = parent;
    }

    @Override
    public final void apply(StringBuilder b, Map map) {
        this.p.getWriter().getWithholdingTaxes().add(this.p.getContext());
    }

    ListItemAdder(AuditFileParser parent, byte marker) {
        this(parent);
    }
}
