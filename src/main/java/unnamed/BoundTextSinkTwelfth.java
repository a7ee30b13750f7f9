/*
 * Sets the writer's work status code from the collected text.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkTwelfth extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		// Pairs with the eleventh sink, which sets the work status date through the same getter.
		this.owner.getWriter().setWorkStatusCode(builder.toString());
	}

	private BoundTextSinkTwelfth(final SaftAuditDispatcher owner)
	{
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	BoundTextSinkTwelfth(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
