/*
 * Writes the collected text into the pending entry's tax country region, ignoring attributes.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkFourth extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		this.owner.getPendingEntry().setTaxCountryRegion(builder.toString());
	}

	private BoundTextSinkFourth(final SaftAuditDispatcher owner)
	{
		// The base receives a fixed marker of 0; owner is then kept here for write.
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	BoundTextSinkFourth(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
