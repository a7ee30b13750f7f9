package unnamed;

import java.util.Map;

final class ChannelGroupWriter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelGroupWriter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getPendingEntry().writeGroup(str.toString());
    }

    ChannelGroupWriter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
