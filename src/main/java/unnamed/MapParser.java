package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Utilitarios de mapas: teste de vazio, copia e leitura de texto
 * "chave=valor,chave=valor".
 */
public final class MapParser {

	private MapParser() {
	}

	/**
	 * @return true se o mapa for nulo ou vazio
	 */
	public static boolean isEmpty(Map map) {
		return (map == null) || map.isEmpty();
	}

	/**
	 * @return uma copia do mapa (pela mesma ordem), ou null se for nulo
	 */
	public static Map copyOf(Map map) {
		if (map == null) {
			return null;
		}
		return new LinkedHashMap(map);
	}

	/**
	 * Le um texto de entradas separadas por itemDelim, cada uma chave e valor
	 * separados por keyDelim (p.ex. parse("a=1,b=2", ",", "=")). Uma entrada
	 * sem keyDelim fica com valor vazio.
	 * 
	 * @return o mapa, pela ordem do texto (vazio se o texto for nulo)
	 */
	public static Map parse(String text, String itemDelim, String keyDelim) {
		Map map = new LinkedHashMap();
		if (text == null) {
			return map;
		}
		StringTokenizer items = new StringTokenizer(text, itemDelim);
		while (items.hasMoreTokens()) {
			String item = items.nextToken();
			int pos = item.indexOf(keyDelim);
			if (pos < 0) {
				map.put(item.trim(), "");
			} else {
				map.put(item.substring(0, pos).trim(), item.substring(pos + keyDelim.length()).trim());
			}
		}
		return map;
	}

	/**
	 * Escreve o mapa como texto "chave=valor,chave=valor" (ver parse).
	 */
	static String format(Map map, String itemDelim, String keyDelim) {
		if (map == null) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			buffer.append(entry.getKey()).append(keyDelim).append(entry.getValue());
			if (it.hasNext()) {
				buffer.append(itemDelim);
			}
		}
		return buffer.toString();
	}
}
