package unnamed;

import java.util.Map;

final class TextSinkThirteenth extends RecordHandler
{

	@Override
	public final void apply(final StringBuilder builder, final Map<String, String> attr)
	{
		this.owner.getInvoiceData().getDocumentIndex().add(this.owner.getInvoiceIndex());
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
