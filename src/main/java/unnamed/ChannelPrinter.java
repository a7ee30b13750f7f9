/*
 * Text sink whose write stores the collected text through setAtcud on the dispatcher's writer; the
 * content map and marker byte are unused.
 */
package unnamed;

import java.util.Map;

final class ChannelPrinter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelPrinter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().setAtcud(str.toString());
    }

    ChannelPrinter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
