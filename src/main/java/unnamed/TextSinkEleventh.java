/*
 * Sets the current invoice's tax type from the collected text.
 */
package unnamed;

import java.util.Map;

final class TextSinkEleventh extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		this.owner.getCurrentInvoice().setTaxType(builder.toString());
	}

	private TextSinkEleventh(InvoiceRouter owner)
	{
		// RecordHandler receives a fixed marker 0; owner is kept here for apply.
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkEleventh(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
