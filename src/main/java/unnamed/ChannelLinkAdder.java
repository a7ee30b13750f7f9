/*
 * Text sink that ignores the collected text and appends the dispatcher's current sink object to
 * the pending entry's order references, linking that sink as it stands.
 */
package unnamed;

import java.util.Map;

final class ChannelLinkAdder extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelLinkAdder(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getPendingEntry().getOrderReferences().add(builder.getSink());
    }

    ChannelLinkAdder(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
