package unnamed;

import java.util.Map;

final class ChannelNameWriter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelNameWriter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().writeName(str.toString());
    }

    ChannelNameWriter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
