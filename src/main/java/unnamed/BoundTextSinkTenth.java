/*
 * Stores the collected text as the writer's work date; attributes are ignored.
 */
package unnamed;

import java.util.Map;

final class BoundTextSinkTenth extends BoundTextSink
{

	@Override
	public final void write(final StringBuilder builder, final Map<String, String> attr)
	{
		this.owner.getWriter().setWorkDate(builder.toString());
	}

	private BoundTextSinkTenth(final SaftAuditDispatcher owner)
	{
		super( owner, (byte) 0 );
		this.owner = owner;
	}

	private SaftAuditDispatcher owner;

	/**
	 * The marker is ignored; this delegates to the private constructor that keeps owner.
	 */
	BoundTextSinkTenth(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
