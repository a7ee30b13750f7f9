/*
 * Text sink whose write copies the collected text into the dispatcher writer's EAC code; the
 * content map is unused and the marker byte is ignored.
 */
package unnamed;

import java.util.Map;

final class ChannelBlockWriter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelBlockWriter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().setEacCode(str.toString());
    }

    ChannelBlockWriter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
