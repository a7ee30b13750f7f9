package unnamed;

import java.util.Map;

final class ChannelPrinterD extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelPrinterD(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getPendingEntry().setText(str.toString());
	builder.getPendingEntry().setChannelType("D");
    }

    ChannelPrinterD(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
