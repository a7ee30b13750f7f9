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
}
