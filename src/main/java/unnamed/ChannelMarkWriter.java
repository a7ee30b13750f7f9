/*
 * Text sink whose write stores the collected text as the net total on the dispatcher's writer; the
 * content map and marker byte are unused.
 */
package unnamed;

import java.util.Map;

final class ChannelMarkWriter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelMarkWriter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().setNetTotal(str.toString());
    }

    ChannelMarkWriter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
