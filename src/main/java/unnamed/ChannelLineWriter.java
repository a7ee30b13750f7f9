package unnamed;

import java.util.Map;

final class ChannelLineWriter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelLineWriter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getPendingEntry().writeLine(str.toString());
    }

    ChannelLineWriter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
