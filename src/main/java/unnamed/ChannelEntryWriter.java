package unnamed;

import java.util.Map;

final class ChannelEntryWriter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelEntryWriter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getSink().writeEntry(str.toString());
    }

    ChannelEntryWriter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
