/*
 * Text sink whose write stores the collected text as the document number on the dispatcher's
 * writer; the content map and marker byte are unused.
 */
package unnamed;

import java.util.Map;

final class ChannelErrorPrinter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelErrorPrinter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().setDocumentNumber(str.toString());
    }

    ChannelErrorPrinter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
