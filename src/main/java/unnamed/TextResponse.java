package unnamed;

/**
 * Resposta de declaração de saída bruta de texto.
 *
 * @see SecondaryResultType
 */
public final class TextResponse implements SecondaryResultType {

	/**
	 * Conteúdo.
	 */
	private String value = null;

	/**
	 * Construtor de controle.
	 */
	public TextResponse(Object object) {

		// Null is rejected at construction.
		if( object == null )
			throw new NullPointerException("response cannot be null");

		// The text is captured once. Later changes to the object are not reflected.
		this.value = object.toString();
	}

	@Override
	public final String toString() {

		return this.value;
	}
}
