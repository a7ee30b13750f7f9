/*
 * Sets the pending entry's tax type from the collected text.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkNinth extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		// toString copies the builder's content, so later changes to the builder do not affect the
		// stored value.
		this.owner.getPendingEntry().setTaxType(builder.toString());
	}

	private BoundTextSinkNinth(final SaftAuditDispatcher owner)
	{
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	BoundTextSinkNinth(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
