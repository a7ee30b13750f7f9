/*
 * Text sink that hands both the collected text and the content map on to the dispatcher's
 * applyTranslation, instead of storing the text in one field.
 */
package unnamed;

import java.util.Map;

final class NestedWriter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private NestedWriter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.applyTranslation(str, content);
    }

    NestedWriter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
