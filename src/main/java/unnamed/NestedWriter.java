package unnamed;

import java.util.Map;

final class NestedWriter extends BoundTextSink {
    private WorkDocumentBuilder builder;

    private NestedWriter(WorkDocumentBuilder builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.applyTranslation(str, content);
    }

    NestedWriter(WorkDocumentBuilder builder, byte marker) {
	this(builder);
    }
}
