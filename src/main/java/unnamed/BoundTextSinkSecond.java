/*
 * Stores the collected text as the grouping code of the dispatcher's pending entry.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkSecond extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		// A null pending entry here would throw NullPointerException.
		this.owner.getPendingEntry().setGroupingCode(builder.toString());
	}

	private BoundTextSinkSecond(final SaftAuditDispatcher owner)
	{
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	BoundTextSinkSecond(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
