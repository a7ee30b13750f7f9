package unnamed;

/**
 * Resultado de um pedido ou de uma validacao: o campo a que respeita (ou null)
 * e o valor, normalmente a mensagem de erro.
 */
public class BeanSource {

	private String field;
	private Object value;

	public BeanSource(String field, Object value) {
		this.field = field;
		this.value = value;
	}

	public final boolean hasField() {
		return field != null;
	}

	public final String getField() {
		return field;
	}

	public final Object getValue() {
		return value;
	}

	/**
	 * @return o valor em texto, ou null
	 */
	public final String getMessage() {
		return (value == null) ? null : value.toString();
	}

	@Override
	public String toString() {
		return (field == null) ? String.valueOf(value) : field + "=" + value;
	}
}
