/*
 * Stores the collected text as the system entry date of the router's invoice data.
 */
package unnamed;

import java.util.Map;

final class TextSinkSecond extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		// Targets getInvoiceData, not getCurrentInvoice as the tax sinks do.
		this.owner.getInvoiceData().setSystemEntryDate(builder.toString());
	}

	private TextSinkSecond(InvoiceRouter owner)
	{
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkSecond(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
