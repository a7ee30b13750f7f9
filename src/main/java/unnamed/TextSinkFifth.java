/*
 * Copies the collected text into the current invoice's tax code.
 */
package unnamed;

import java.util.Map;

final class TextSinkFifth extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		// getCurrentInvoice is called on each apply, so the value lands on whatever it returns
		// then.
		this.owner.getCurrentInvoice().setTaxCode(builder.toString());
	}

	private TextSinkFifth(InvoiceRouter owner)
	{
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkFifth(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
