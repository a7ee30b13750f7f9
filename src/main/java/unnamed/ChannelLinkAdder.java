package unnamed;

import java.util.Map;

final class ChannelLinkAdder extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelLinkAdder(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getPendingEntry().getLinks().add(builder.getSink());
    }

    ChannelLinkAdder(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
