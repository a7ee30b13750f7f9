package unnamed;

import java.text.NumberFormat;

/**
 * Formatos de numeros.
 */
public final class IndexFormatter {

	private IndexFormatter() {
	}

	/**
	 * @return um formato de numeros, sem separador de milhares, com entre
	 *         minFractionDigits e maxFractionDigits casas decimais
	 */
	public static NumberFormat create(int maxFractionDigits, int minFractionDigits) {
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(maxFractionDigits);
		format.setMinimumFractionDigits(minFractionDigits);
		return format;
	}

	/**
	 * @return o formato do padrao dado (o formato de numeros se null), com ou sem separador de milhares
	 */
	public static NumberFormat getFormat(String pattern, boolean groupingUsed) {
		NumberFormat format = pattern == null ? NumberFormat.getNumberInstance() : new java.text.DecimalFormat(pattern);
		format.setGroupingUsed(groupingUsed);
		return format;
	}

	/**
	 * @return o indice com zeros a esquerda ate ter digits algarismos
	 */
	public static String format(int index, int digits) {
		StringBuilder text = new StringBuilder(String.valueOf(index));
		while (text.length() < digits) {
			text.insert(0, '0');
		}
		return text.toString();
	}

	/**
	 * @return o numero de algarismos de value
	 */
	public static int digitCount(int value) {
		return String.valueOf(Math.abs(value)).length();
	}
}
