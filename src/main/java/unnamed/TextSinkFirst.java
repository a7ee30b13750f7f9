/*
 * Stores the collected text as the self-billing indicator on the router's invoice data.
 */
package unnamed;

import java.util.Map;

final class TextSinkFirst extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		this.owner.getInvoiceData().setSelfBillingIndicator(builder.toString());
	}

	private TextSinkFirst(InvoiceRouter owner)
	{
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	/**
	 * The marker is ignored; this only delegates.
	 */
	TextSinkFirst(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
