/*
 * Copies the collected text, unparsed, into the pending entry's tax percentage.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkSeventh extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		// The value stays a String; no numeric check is made here.
		this.owner.getPendingEntry().setTaxPercentage(builder.toString());
	}

	private BoundTextSinkSeventh(final SaftAuditDispatcher owner)
	{
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	BoundTextSinkSeventh(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
