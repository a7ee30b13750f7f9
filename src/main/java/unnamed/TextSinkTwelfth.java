/*
 * Sets the amount on the router's getInvoiceIndex object from the collected text, as a String.
 */
package unnamed;

import java.util.Map;

final class TextSinkTwelfth extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		// The thirteenth sink adds the object from this same getter to the withholding-tax
		// collection.
		this.owner.getInvoiceIndex().setAmount(builder.toString());
	}

	private TextSinkTwelfth(InvoiceRouter owner)
	{
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkTwelfth(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
