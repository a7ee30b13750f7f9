/*
 * Sets the pending entry's tax code from the collected text.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkThird extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		this.owner.getPendingEntry().setTaxCode(builder.toString());
	}

	private BoundTextSinkThird(final SaftAuditDispatcher owner)
	{
		// The base constructor does not keep the owner, so it is stored here for write.
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	BoundTextSinkThird(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
