/*
 * Stores the collected text as the current invoice's tax point date.
 */
package unnamed;

import java.util.Map;

final class TextSinkTenth extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		this.owner.getCurrentInvoice().setTaxPointDate(builder.toString());
	}

	private TextSinkTenth(InvoiceRouter owner)
	{
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	/**
	 * The marker is unused; this delegates to the private constructor.
	 */
	TextSinkTenth(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
