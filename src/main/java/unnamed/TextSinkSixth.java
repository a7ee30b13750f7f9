/*
 * Copies the collected text into the current invoice's tax country region.
 */
package unnamed;

import java.util.Map;

final class TextSinkSixth extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		// A null current invoice would make this throw NullPointerException.
		this.owner.getCurrentInvoice().setTaxCountryRegion(builder.toString());
	}

	private TextSinkSixth(InvoiceRouter owner)
	{
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkSixth(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
