/*
 * Stores the collected text as the tax point date of the dispatcher's pending entry, ignoring the
 * attribute map.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkEighth extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		this.owner.getPendingEntry().setTaxPointDate(builder.toString());
	}

	private BoundTextSinkEighth(final SaftAuditDispatcher owner)
	{
		super( owner, (byte) 0 );
		// The base owner field is private, so this copy is the one write uses.
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	BoundTextSinkEighth(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
