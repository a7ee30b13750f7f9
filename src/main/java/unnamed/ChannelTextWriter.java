/*
 * Text sink whose write stores the collected text as the hash characters on the dispatcher's
 * writer; the content map and marker byte are unused.
 */
package unnamed;

import java.util.Map;

final class ChannelTextWriter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelTextWriter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().setHashCharacters(str.toString());
    }

    ChannelTextWriter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
