package unnamed;

/**
 * Handler for SAF-T file creation date.
 */
final class DateCreatedHandler extends HeaderFieldHandler {

	private HeaderRouter owner;

	/**
	 * @param instance : The {@link HeaderRouter} instance that
	 * owns this handler.
	 */
	DateCreatedHandler(HeaderRouter instance) {

		this.owner = instance;
	}

	/**
	 * Adds creation date data to the header data object.
	 * @param data : new creation date data.
	 */
	@Override
	public final void apply(final StringBuilder data) {

		// The router's header data must be set before routing, or this call throws.
		this.owner.getHeaderData().setDateCreated(data.toString());
	}
}
