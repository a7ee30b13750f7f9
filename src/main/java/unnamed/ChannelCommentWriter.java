/*
 * Text sink whose write stores the collected text as the system entry date on the dispatcher's
 * writer; the content map and marker byte are unused.
 */
package unnamed;

import java.util.Map;

final class ChannelCommentWriter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelCommentWriter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().setSystemEntryDate(str.toString());
    }

    ChannelCommentWriter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
