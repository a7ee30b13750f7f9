package unnamed;

/**
 * Empty helper class for construction purposes.
 */
final class EmptyHolderA {

	/**
	 * Package-private constructor, so only this package creates instances. It holds no state.
	 */
	EmptyHolderA() {
		
	}
}
