package unnamed;

import java.util.Map;

final class ChannelPrinter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelPrinter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().print(str.toString());
    }

    ChannelPrinter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
