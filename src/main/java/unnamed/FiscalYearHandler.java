package unnamed;

/**
 * Handler for fiscal year data.
 */
final class FiscalYearHandler extends HeaderFieldHandler {

	private HeaderRouter owner;

	/**
	 * @param instance : The {@link HeaderRouter} instance that
	 * owns this handler.
	 */
	FiscalYearHandler(HeaderRouter instance) {

		this.owner = instance;
	}

	/**
	 * Adds fiscal year data to the header data object.
	 * @param data : new fiscal year data.
	 */
	@Override
	public final void apply(final StringBuilder data) {

		// The router's header data must be set before routing, or this call throws.
		this.owner.getHeaderData().setFiscalYear(data.toString());
	}
}
