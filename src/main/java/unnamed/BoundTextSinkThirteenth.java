/*
 * Copies the collected text into the writer's work type, ignoring the attribute map.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkThirteenth extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		// The builder content is copied by toString, so clearing the builder afterward leaves the
		// stored value unchanged.
		this.owner.getWriter().setWorkType(builder.toString());
	}

	private BoundTextSinkThirteenth(final SaftAuditDispatcher owner)
	{
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	BoundTextSinkThirteenth(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
