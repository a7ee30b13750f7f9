package unnamed;

/**
 * Amounts in euros as typed in forms: digits, optionally a decimal separator ('.' or ',') and one or two cents digits.
 */
public final class EuroAmount {

	private EuroAmount() {
	}

	public static boolean isValid(String amount) {
		return amount != null && amount.trim().matches("-?\\d+([.,]\\d{1,2})?");
	}
}
