package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Utilitarios de listas.
 */
public final class ListUtils {

	private ListUtils() {
	}

	/**
	 * Junta os elementos da lista num texto, separados pelo separador dado
	 * (elementos nulos ficam "null"). Lista nula da null.
	 */
	public static String join(List list, String separator) {
		if (list == null) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (Iterator it = list.iterator(); it.hasNext();) {
			buffer.append(it.next());
			if (it.hasNext()) {
				buffer.append(separator);
			}
		}
		return buffer.toString();
	}

	/**
	 * Junta os resultados de apply sobre cada elemento da lista. Lista nula da null.
	 */
	public static String join(List list, Apply apply) {
		if (list == null) {
			return null;
		}
		StringBuilder buffer = new StringBuilder();
		for (Iterator it = list.iterator(); it.hasNext();) {
			buffer.append(apply.apply(it.next()));
		}
		return buffer.toString();
	}

	public static String joinList(List list, String separator) {
		return join(list, separator);
	}

	/**
	 * Parte o texto nos caracteres do delimitador, sem espacos a volta de cada
	 * parte e sem partes vazias.
	 * 
	 * @return as partes, ou null se o texto for nulo
	 */
	public static List split(String text, String delimiter) {
		if (text == null) {
			return null;
		}
		List list = new ArrayList();
		StringTokenizer tokens = (delimiter == null) ? new StringTokenizer(text, " \t\n\r\f,") : new StringTokenizer(text, delimiter);
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken().trim();
			if (token.length() > 0) {
				list.add(token);
			}
		}
		return list;
	}

	public static List splitToList(String text, String delimiter) {
		return split(text, delimiter);
	}

	/**
	 * @return true se a lista for nula ou vazia
	 */
	public static boolean isEmpty(List list) {
		return (list == null) || list.isEmpty();
	}

	/**
	 * @return true se algum elemento da lista for igual ao valor segundo o
	 *         comparador (compare == 0)
	 */
	public static boolean containsMatch(List list, Object value, Comparator comparator) {
		if (list == null) {
			return false;
		}
		for (Iterator it = list.iterator(); it.hasNext();) {
			if (comparator.compare(it.next(), value) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return uma copia da colecao que nao pode ser alterada, ou null se a
	 *         colecao for nula
	 */
	public static List unmodifiableCopy(Collection collection) {
		if (collection == null) {
			return null;
		}
		return Collections.unmodifiableList(new ArrayList(collection));
	}

	/**
	 * @return uma nova lista com os elementos da colecao, ou null se a colecao
	 *         for nula
	 */
	public static List copyOf(Collection collection) {
		if (collection == null) {
			return null;
		}
		return new ArrayList(collection);
	}

	public static List toList(Enumeration enumeration) {
		if (enumeration == null) {
			return null;
		}
		List list = new ArrayList();
		while (enumeration.hasMoreElements()) {
			list.add(enumeration.nextElement());
		}
		return list;
	}

	public static List toList(Collection collection) {
		return copyOf(collection);
	}

	public static List toList(Object[] array) {
		if (array == null) {
			return null;
		}
		return toList(array, 0, array.length);
	}

	/**
	 * @return uma nova lista com os elementos desde array[start], ou null se
	 *         o array nao tiver elementos a partir de start
	 */
	public static List toList(Object[] array, int start) {
		if (array == null || start >= array.length) {
			return null;
		}
		return toList(array, start, array.length);
	}

	/**
	 * @return uma nova lista com os elementos array[start..end[
	 */
	public static List toList(Object[] array, int start, int end) {
		if (array == null) {
			return null;
		}
		List list = new ArrayList(Math.max(end - start, 0));
		for (int i = start; i < end; i++) {
			list.add(array[i]);
		}
		return list;
	}
}
