package unnamed;

import java.util.Map;

final class ChannelTextWriter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelTextWriter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().writeText(str.toString());
    }

    ChannelTextWriter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
