package unnamed;

import java.util.Map;

final class ChannelErrorPrinter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private ChannelErrorPrinter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getWriter().printError(str.toString());
    }

    ChannelErrorPrinter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
