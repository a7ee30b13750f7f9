/*
 * Sets the writer's tax payable from the collected text, unparsed.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkSixth extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		// Goes to getWriter rather than the pending entry, unlike the tax field sinks.
		this.owner.getWriter().setTaxPayable(builder.toString());
	}

	private BoundTextSinkSixth(final SaftAuditDispatcher owner)
	{
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	BoundTextSinkSixth(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
