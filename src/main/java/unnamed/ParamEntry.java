package unnamed;

/**
 * Entrada de parametro: um par chave=valor, ou so um valor (chave nula).
 */
public final class ParamEntry {

	private String key;
	private String value;

	public ParamEntry(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public final boolean isPair() {
		return key != null;
	}

	public final String getKey() {
		return key;
	}

	public final String getValue() {
		return value;
	}
}
