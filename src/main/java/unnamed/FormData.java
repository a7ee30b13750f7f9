package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dados de um formulario/pedido: valores por nome, guardados por ordem de
 * insercao. Uma FormData pode partilhar os valores de outra (formData), que
 * sao juntos aos seus nos nomes devolvidos por getAllNames. As subclasses
 * ligam-na ao pedido (p.ex. HttpRequestWrapper) e a sessao.
 */
public abstract class FormData {

	/** Dados partilhados (p.ex. de um passo anterior), ou null. */
	protected FormData formData = null;

	private Map values = new LinkedHashMap();

	/**
	 * @return o valor com o nome dado, ou null se nao existir
	 */
	public Object getValue(String key) {
		return values.get(key);
	}

	/**
	 * Guarda o valor com o nome dado.
	 * 
	 * @return o valor guardado
	 */
	public Object setValue(String key, Object val) {
		values.put(key, val);
		return val;
	}

	/**
	 * @return true se algum dos valores guardados for igual ao dado
	 */
	public boolean hasValue(Object value) {
		return values.containsValue(value);
	}

	/**
	 * @return true se existir um valor com o nome dado
	 */
	public boolean hasParameter(String name) {
		return values.containsKey(name);
	}

	/**
	 * @return os valores guardados, pela ordem de insercao
	 */
	public List getValues() {
		return new ArrayList(values.values());
	}

	/**
	 * @return os nomes dos valores guardados, pela ordem de insercao
	 */
	public List getNames() {
		return new ArrayList(values.keySet());
	}

	/**
	 * @return os nomes guardados e os dos dados partilhados (sem repetidos)
	 */
	public List getAllNames() {
		List names = getNames();
		if (formData != null) {
			List shared = formData.getNames();
			for (int i = 0; i < shared.size(); i++) {
				if (!names.contains(shared.get(i))) {
					names.add(shared.get(i));
				}
			}
		}
		return names;
	}

	/**
	 * @return o valor em texto, ou null se nao existir
	 */
	public String getString(String key) {
		Object value = getValue(key);
		return (value == null) ? null : value.toString();
	}

	/**
	 * @return o valor inteiro (NumberFormatException se nao for um inteiro)
	 */
	public final int getIntValue(String key) {
		return Integer.parseInt(getString(key).trim());
	}

	/**
	 * @return true se o valor for igual (sem distinguir maiusculas) a trueValue,
	 *         false se for outro, defaultValue se nao existir
	 */
	public final boolean getBoolean(String key, boolean defaultValue, String trueValue) {
		String value = getString(key);
		if (value == null) {
			return defaultValue;
		}
		return value.trim().equalsIgnoreCase(trueValue);
	}

	public abstract SessionBase getSession();

	public abstract SessionBase getSession(boolean create);

	public abstract String getMethod();

	public abstract boolean isSecure();
}
