/*
 * Text sink whose write stores the collected text as the order date on the dispatcher's sink
 * object; the content map and the marker byte are unused.
 */
package unnamed;

import java.util.Map;

final class ChannelBufferWriter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelBufferWriter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getSink().setOrderDate(str.toString());
    }

    ChannelBufferWriter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
