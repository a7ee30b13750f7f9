package unnamed;

import java.util.Map;

final class ChannelBufferWriter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelBufferWriter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getSink().writeBuffer(str.toString());
    }

    ChannelBufferWriter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
