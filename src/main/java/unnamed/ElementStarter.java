/*
 * Gives the parser's current record a new Tax object and sets its tax type from the buffered text.
 * Any tax fields written afterwards go into that new Tax.
 */
package unnamed;

import java.util.Map;

final class ElementStarter
extends PaymentHandler {
    private AuditFileParser p;

    private ElementStarter(AuditFileParser parent) {
        super(parent, (byte)0);
        this.p = parent;
    }

    @Override
    public final void apply(StringBuilder b, Map map) {
        this.p.getRecord().setTax(new Tax());
        this.p.getRecord().getTax().setTaxType(b.toString());
    }

    ElementStarter(AuditFileParser parent, byte marker) {
        this(parent);
    }
}
