/*
 * Stores the collected text as the settlement period of the dispatcher's pending entry.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkFirst extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		this.owner.getPendingEntry().setSettlementPeriod(builder.toString());
	}

	private BoundTextSinkFirst(final SaftAuditDispatcher owner)
	{
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	/**
	 * The marker byte is unused; this constructor only delegates to the private one.
	 */
	BoundTextSinkFirst(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
