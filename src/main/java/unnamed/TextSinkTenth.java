package unnamed;

import java.util.Map;

final class TextSinkTenth extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map<String, String> attr)
	{
		this.owner.getCurrentInvoice().setCode(builder.toString());
	}

	private TextSinkTenth(InvoiceRouter owner)
	{
		super((byte) 0);
		this.owner = owner;
	}

	private InvoiceRouter owner;

	TextSinkTenth(InvoiceRouter owner, byte marker)
	{
		this(owner);
	}
}
