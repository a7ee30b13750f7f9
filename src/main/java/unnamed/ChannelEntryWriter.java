/*
 * Text sink whose write stores the collected text as the originating-on value of the dispatcher's
 * sink object; the content map and marker byte are unused.
 */
package unnamed;

import java.util.Map;

final class ChannelEntryWriter extends BoundTextSink {
    private SaftAuditDispatcher builder;

    private ChannelEntryWriter(SaftAuditDispatcher builder) {
	super(builder, (byte) 0);
	this.builder = builder;
    }

    @Override
    public final void write(StringBuilder str, Map content) {
	builder.getSink().setOriginatingOn(str.toString());
    }

    ChannelEntryWriter(SaftAuditDispatcher builder, byte marker) {
	this(builder);
    }
}
