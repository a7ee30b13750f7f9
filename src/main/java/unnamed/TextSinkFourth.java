/*
 * Sets the current invoice's quantity from the collected text, kept as an unparsed String.
 */
package unnamed;

import java.util.Map;

final class TextSinkFourth extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		this.owner.getCurrentInvoice().setQuantity(builder.toString());
	}

	private TextSinkFourth(InvoiceRouter owner)
	{
		// A fixed marker 0 goes to RecordHandler.
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkFourth(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
