/*
 * Text sink whose write sets the pending entry's amount to the collected text and its debit-credit
 * indicator to C; ChannelPrinterD does the same with D.
 */
package unnamed;

import java.util.Map;

final class ChannelPrinterC extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelPrinterC(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getPendingEntry().setAmount(str.toString());
	builder.getPendingEntry().setDebitCreditIndicator("C");
    }

    ChannelPrinterC(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
