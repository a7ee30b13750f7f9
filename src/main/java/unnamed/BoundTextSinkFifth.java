/*
 * Copies the collected text into the pending entry's tax exemption code; attributes are ignored.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkFifth extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		// The entry is looked up on each call, so the text goes to whichever entry is pending
		// then.
		this.owner.getPendingEntry().setTaxExemptionCode(builder.toString());
	}

	private BoundTextSinkFifth(final SaftAuditDispatcher owner)
	{
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	BoundTextSinkFifth(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
