/*
 * Sets the current invoice's tax factor from the collected text.
 */
package unnamed;

import java.util.Map;

final class TextSinkThird extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		// Kept as a String; no numeric parsing happens here.
		this.owner.getCurrentInvoice().setTaxFactor(builder.toString());
	}

	private TextSinkThird(InvoiceRouter owner)
	{
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkThird(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
