/*
 * Text sink whose write stores the collected text as the gross total on the dispatcher's writer;
 * the content map and marker byte are unused.
 */
package unnamed;

import java.util.Map;

final class ChannelNameWriter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelNameWriter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().setGrossTotal(str.toString());
    }

    ChannelNameWriter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
