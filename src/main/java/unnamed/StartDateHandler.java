package unnamed;

/**
 * Handler for start date data.
 */
final class StartDateHandler extends HeaderFieldHandler {

	private HeaderRouter owner;

	/**
	 * @param instance : The {@link HeaderRouter} instance that
	 * owns this handler.
	 */
	StartDateHandler(HeaderRouter instance) {

		this.owner = instance;
	}

	/**
	 * Adds start date data to the header data object.
	 * @param data : new start date data.
	 */
	@Override
	public final void apply(final StringBuilder data) {

		// The router's header data must be set before routing, or this call throws.
		this.owner.getHeaderData().setStartDate(data.toString());
	}
}
