/*
 * Text sink whose write sets the pending entry's amount to the collected text and its debit-credit
 * indicator to D; ChannelPrinterC does the same with C.
 */
package unnamed;

import java.util.Map;

final class ChannelPrinterD extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelPrinterD(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getPendingEntry().setAmount(str.toString());
	builder.getPendingEntry().setDebitCreditIndicator("D");
    }

    ChannelPrinterD(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
