package unnamed;

/**
 * Handler for software certificate data.
 */
final class SoftwareCertificateHandler extends HeaderFieldHandler {

	private HeaderRouter owner;

	/**
	 * @param instance : The {@link HeaderRouter} instance that
	 * owns this handler.
	 */
	SoftwareCertificateHandler(HeaderRouter instance) {

		this.owner = instance;
	}

	/**
	 * Adds software certificate data to the header data object.
	 * @param data : new software certificate data.
	 */
	@Override
	public final void apply(final StringBuilder data) {

		// The router's header data must be set before routing, or this call throws.
		this.owner.getHeaderData().setSoftwareCertificateNumber(data.toString());
	}
}
