/*
 * Copies the collected text, unparsed, into the current invoice's tax percentage.
 */
package unnamed;

import java.util.Map;

final class TextSinkNinth extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		// toString snapshots the builder, so later edits to it leave this value unchanged.
		this.owner.getCurrentInvoice().setTaxPercentage(builder.toString());
	}

	private TextSinkNinth(InvoiceRouter owner)
	{
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkNinth(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
