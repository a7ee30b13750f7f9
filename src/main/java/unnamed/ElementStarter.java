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
        this.p.getRecord().addTax(new Tax());
        this.p.getRecord().getLastTax().setTaxType(b.toString());
    }

    ElementStarter(AuditFileParser parent, byte marker) {
        this(parent);
    }
}
