/*
 * Stores the collected text as the tax payable of the router's invoice data; the raw attribute map
 * is unused.
 */
package unnamed;

import java.util.Map;

final class TextSinkEighth extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		this.owner.getInvoiceData().setTaxPayable(builder.toString());
	}

	private TextSinkEighth(InvoiceRouter owner)
	{
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkEighth(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
