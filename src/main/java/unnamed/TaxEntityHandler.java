package unnamed;

/**
 * Handler for tax entity data.
 */
final class TaxEntityHandler extends HeaderFieldHandler {

	private HeaderRouter owner;

	/**
	 * @param instance : The {@link HeaderRouter} instance that
	 * owns this handler.
	 */
	TaxEntityHandler(HeaderRouter instance) {

		this.owner = instance;
	}

	/**
	 * Adds tax entity data to the header data object.
	 * @param data : new tax entity data.
	 */
	@Override
	public final void apply(final StringBuilder data) {

		// The router's header data must be set before routing, or this call throws.
		this.owner.getHeaderData().setTaxEntity(data.toString());
	}
}
