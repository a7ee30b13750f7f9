package unnamed;

import java.util.Map;

final class ChannelMarkWriter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelMarkWriter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().writeMark(str.toString());
    }

    ChannelMarkWriter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
