package unnamed;

/**
 * Handler for audit file version data.
 */
final class AuditFileVersionHandler extends HeaderFieldHandler {

	private HeaderRouter owner;

	/**
	 * @param instance : The {@link HeaderRouter} instance that
	 * owns this handler.
	 */
	AuditFileVersionHandler(HeaderRouter instance) {

		this.owner = instance;
	}

	/**
	 * Adds version data to the header data object.
	 * @param data : new version data.
	 */
	@Override
	public final void apply(final StringBuilder data) {

		// The router's header data must be set before routing, or this call throws.
		this.owner.getHeaderData().setAuditFileVersion(data.toString());
	}
}
