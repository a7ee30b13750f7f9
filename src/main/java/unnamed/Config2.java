package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * Configuracao com nome, sobre um conjunto de propriedades (chave/valor). Os
 * valores sao lidos com os acessores tipados de TypedAccessor (texto, inteiro,
 * booleano, lista separada por virgulas, datas...).
 */
public class Config2 extends TypedAccessor {

	protected Properties properties;

	public Config2() {
		this("Config", new Properties());
	}

	public Config2(String name) {
		this(name, new Properties());
	}

	public Config2(String name, Properties properties) {
		super(name, true);
		this.properties = properties;
	}

	/**
	 * Le as propriedades do stream dado (formato java.util.Properties) e fecha-o.
	 * 
	 * @param name
	 *            nome da configuracao (p.ex. o nome do ficheiro)
	 * @param in
	 *            stream com as propriedades
	 * @return a configuracao lida
	 */
	public static Config2 load(String name, InputStream in) {
		if (in == null) {
			throw new IllegalArgumentException("Configuração não encontrada: " + name);
		}
		Properties properties = new Properties();
		try {
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new Error("Erro a ler a configuração " + name + ": " + e);
		}
		return new Config2(name, properties);
	}

	@Override
	public Object getValue(String key) {
		if (properties == null) {
			return null;
		}
		return properties.get(key);
	}

	@Override
	public Vector getKeyVector() {
		if (properties == null) {
			return null;
		}
		return new Vector(properties.keySet());
	}

	/**
	 * @return o valor da propriedade em texto, ou null se nao estiver definida
	 */
	public String getProperty(String key) {
		Object value = getValue(key);
		return (value == null) ? null : value.toString();
	}

	public final String getPropertyString(String key) {
		return getProperty(key);
	}

	/**
	 * @return o valor da propriedade em texto, ou o valor por omissao se nao
	 *         estiver definida
	 */
	public final String getPropertyOrDefault(String key, String defaultValue) {
		String value = getProperty(key);
		return (value == null) ? defaultValue : value;
	}

	/**
	 * @return o valor em texto da propriedade (ou o valor por omissao, se nao
	 *         estiver definida); com expand, cada referencia ${chave} no valor e
	 *         substituida pelo valor dessa chave, quando definida
	 */
	public final String resolveString(String key, String defaultValue, boolean expand) {
		String value = getPropertyOrDefault(key, defaultValue);
		if (!expand || (value == null)) {
			return value;
		}
		StringBuilder buffer = new StringBuilder();
		int pos = 0;
		int start;
		while ((start = value.indexOf("${", pos)) >= 0) {
			int end = value.indexOf('}', start + 2);
			if (end < 0) {
				break;
			}
			String ref = getProperty(value.substring(start + 2, end));
			buffer.append(value, pos, start);
			buffer.append(ref != null ? ref : value.substring(start, end + 1));
			pos = end + 1;
		}
		buffer.append(value.substring(pos));
		return buffer.toString();
	}

	/**
	 * @return o valor inteiro da propriedade, ou o valor por omissao se nao
	 *         estiver definida ou nao for um inteiro
	 */
	public final int getInt(String key, int defaultValue) {
		String value = getProperty(key);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public Object set(String key, Object value) {
		if (properties == null) {
			properties = new Properties();
		}
		properties.put(key, value);
		return value;
	}

	public final Object put(String key, Object value) {
		return set(key, value);
	}

	public Object remove(String key) {
		if (properties == null) {
			return null;
		}
		return properties.remove(key);
	}
}
