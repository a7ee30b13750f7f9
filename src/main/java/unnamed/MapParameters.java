package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Representa um mapa de parâmetros do cliente.
 *
 */
public final class MapParameters extends HttpRequestWrapper {


	private static final long serialVersionUID = 6525171158451461494L;


	/**
	 * Parâmetros.
	 */
	private Map params = null;

	/**
	 * Valores extra associados a nomes de propriedades.
	 */
	private Map extraValues;

	/**
	 * Construtor de controle.
	 */
	public MapParameters(Map params) {

		// No request is wrapped. All values come from the given map.
		super(null);

		this.params = params;
		this.extraValues = new HashMap();
	}

	@Override
	public final String getString(String s) {

		// Throws ClassCastException if the stored value is not a String.
		return (String) this.params.get(s);
	}

	public final Long getLong(String s) {

		return (Long) this.params.get(s);
	}

	@Override
	public final Object getValue(String s) {

		return this.params.get(s);
	}

	@Override
	public final List getAllNames() {

		return ListUtils.toList(this.params.keySet());
	}

	@Override
	public final String getQueryString() {

		return MapParser.format(this.params, "&", "=");
	}

	/**
	 * Adiciona um valor a um nome de propriedade.
	 */
	private void putExtra(String name, String value) {

		this.extraValues.put(name, value);
	}

	@Override
	public final String getHeader(String s) {

		// Headers come only from extraValues, which only putExtra fills.
		return (String) this.extraValues.get(s);
	}
}
