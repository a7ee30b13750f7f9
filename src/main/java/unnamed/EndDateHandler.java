package unnamed;

/**
 * Handler for end date data.
 */
final class EndDateHandler extends HeaderFieldHandler {

	private HeaderRouter owner;

	/**
	 * @param instance : The {@link HeaderRouter} instance that
	 * owns this handler.
	 */
	EndDateHandler(HeaderRouter instance) {

		this.owner = instance;
	}

	/**
	 * Adds end date data to the header data object.
	 * @param data : new end date data.
	 */
	@Override
	public final void apply(final StringBuilder data) {

		// The router's header data must be set before routing, or this call throws.
		this.owner.getHeaderData().setEndDate(data.toString());
	}
}
