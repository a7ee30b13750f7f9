/*
 * Text sink whose write adds the collected text as one more reference on the pending entry, so
 * repeated calls accumulate references rather than replacing one.
 */
package unnamed;

import java.util.Map;

final class ChannelLineWriter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelLineWriter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getPendingEntry().addReference(str.toString());
    }

    ChannelLineWriter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
