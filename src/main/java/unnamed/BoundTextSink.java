/*
 * Base for callbacks handed collected text and an attribute map; each subclass stores that text
 * through its own dispatcher reference.
 */
package unnamed;

import java.util.Map;

abstract class BoundTextSink
{

	public abstract void write(final StringBuilder builder, final Map<String, String> attr);

	private BoundTextSink(final SaftAuditDispatcher owner)
	{
	}

	private SaftAuditDispatcher owner;

	BoundTextSink(final SaftAuditDispatcher owner, final byte marker)
	{
		this(owner);
	}
}
