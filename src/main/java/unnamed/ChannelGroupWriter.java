/*
 * Text sink whose write stores the collected text as the auxiliary key of the dispatcher's pending
 * entry; the content map and marker byte are unused.
 */
package unnamed;

import java.util.Map;

final class ChannelGroupWriter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelGroupWriter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getPendingEntry().setAuxiliaryKey(str.toString());
    }

    ChannelGroupWriter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
