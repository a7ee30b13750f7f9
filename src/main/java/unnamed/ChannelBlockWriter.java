package unnamed;

import java.util.Map;

final class ChannelBlockWriter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelBlockWriter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().writeBlock(str.toString());
    }

    ChannelBlockWriter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
