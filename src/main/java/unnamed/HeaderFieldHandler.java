package unnamed;

/**
 * Handler class for transaction header data extraction.
 */
abstract class HeaderFieldHandler {

	/**
	 * Applies header field data to the header object.
	 * @param headerData : Header data to add.
	 */
	public abstract void apply(final StringBuilder headerData);
}
