package unnamed;

/**
 * Resultado de um pedido ou de uma validacao: o campo a que respeita (ou null)
 * e o valor, normalmente a mensagem de erro.
 */
public class BeanSource {

	private String field;
	private Object value;
	private int code;
	private java.util.Map arguments;

	public BeanSource(String field, Object value) {
		this.field = field;
		this.value = value;
	}

	/** Resultado com o codigo de erro dado (p.ex. 466 campo obrigatorio). */
	public BeanSource(String field, Object value, int code) {
		this(field, value);
		this.code = code;
	}

	public final void setArguments(java.util.Map arguments) {
		this.arguments = arguments;
	}

	/**
	 * @return os erros de validacao como "campo=mensagem" (vazio se o resultado nao for de um campo)
	 */
	public final String getValidationErrors() {
		return (field == null) ? "" : field + "=" + value;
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
