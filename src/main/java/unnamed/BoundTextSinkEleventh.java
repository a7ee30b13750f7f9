/*
 * Sets the writer's work status date from the collected text; the attribute map is not read.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkEleventh extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		// getWriter is called on every write, not cached.
		this.owner.getWriter().setWorkStatusDate(builder.toString());
	}

	private BoundTextSinkEleventh(final SaftAuditDispatcher owner)
	{
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	BoundTextSinkEleventh(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
