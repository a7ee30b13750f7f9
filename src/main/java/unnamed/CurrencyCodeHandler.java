package unnamed;

/**
 * Handler for transactions currency code.
 */
final class CurrencyCodeHandler extends HeaderFieldHandler {

	private HeaderRouter owner;

	/**
	 * @param instance : The {@link HeaderRouter} instance that
	 * owns this handler.
	 */
	CurrencyCodeHandler(HeaderRouter instance) {

		this.owner = instance;
	}

	/**
	 * Adds currency code data to the header data object.
	 * @param data : new currency code data.
	 */
	@Override
	public final void apply(final StringBuilder data) {

		// The router's header data must be set before routing, or this call throws.
		this.owner.getHeaderData().setCurrencyCode(data.toString());
	}
}
