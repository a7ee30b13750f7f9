/*
 * Sets the current invoice's tax exemption code from the collected text; attributes are ignored.
 */
package unnamed;

import java.util.Map;

final class TextSinkSeventh extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map attr)
	{
		this.owner.getCurrentInvoice().setTaxExemptionCode(builder.toString());
	}

	private TextSinkSeventh(InvoiceRouter owner)
	{
		// RecordHandler gets a fixed marker 0; owner is kept for apply.
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkSeventh(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
