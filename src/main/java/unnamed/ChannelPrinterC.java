package unnamed;

import java.util.Map;

final class ChannelPrinterC extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelPrinterC(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getPendingEntry().setText(str.toString());
	builder.getPendingEntry().setChannelType("C");
    }

    ChannelPrinterC(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
