package unnamed;

/**
 * Handler for tax registration data.
 */
final class TaxRegistrationHandler extends HeaderFieldHandler {

	private HeaderRouter owner;

	/**
	 * @param instance : The {@link HeaderRouter} instance that
	 * owns this handler.
	 */
	TaxRegistrationHandler(HeaderRouter instance) {

		this.owner = instance;
	}

	/**
	 * Adds tax registration data to the header data object.
	 * @param data : new tax registration data.
	 */
	@Override
	public final void apply(final StringBuilder data) {

		// The router's header data must be set before routing, or this call throws.
		this.owner.getHeaderData().setTaxRegistrationNumber(data.toString());
	}
}
