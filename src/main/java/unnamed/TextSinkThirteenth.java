/*
 * Appends the object from the router's getInvoiceIndex to the invoice data's withholding-tax
 * collection, ignoring both the text and the attributes.
 */
package unnamed;

import java.util.Map;

final class TextSinkThirteenth extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		// Pairs with the twelfth sink, which sets an amount on the object from the same getter.
		this.owner.getInvoiceData().getWithholdingTaxes().add(this.owner.getInvoiceIndex());
	}

	private TextSinkThirteenth(InvoiceRouter owner)
	{
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkThirteenth(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
