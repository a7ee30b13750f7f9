package unnamed;

/*
Numero curto com codigo de controlo - 9 algarismos, o ultimo e o codigo de controlo
*/

public final class ShortNumberValidator {

    private static int LENGTH = 9;

    // Check digit in the last position (8)
    private static CheckDigit validator = new WeightedCheckDigit(LENGTH);

    public static int checkDigitOf(String number) {
        return validator.computeDigit(number);
    }

    public static boolean isValid(int number) {
        return isValid(String.valueOf(number));
    }

    public static boolean isValid(long number) {
        return isValid(String.valueOf(number));
    }

    /**
     * Verifica se e um numero curto valido: 9 algarismos, nao apenas zeros,
     * com o ultimo algarismo como codigo de controlo.
     */
    public static boolean isValid(String number) {

        if (number == null) return false;

        if (number.length() != LENGTH) return false;

        if (!TextUtils.isNumeric(number)) return false;

        // Nao pode ser apenas zeros
        if (TextUtils.removeAll(number, "0").equals("")) return false;

        return validator.verify(number);
    }

    public static boolean isDigits(String s) {
        return TextUtils.isNumeric(s);
    }

    public static boolean isBlank(String s) {
        return TextUtils.isBlank(s);
    }

    public static boolean isPositive(String s) {
        return isDigits(s) && !TextUtils.removeAll(s, "0").equals("");
    }

    public static boolean isEmptyText(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNonNegative(String s) {
        return isDigits(s);
    }

    public static boolean containsChar(String s, char c) {
        return s != null && s.indexOf(c) != -1;
    }

    public static boolean containsText(String s, String s1) {
        return s != null && s1 != null && s.indexOf(s1) != -1;
    }

    // Prevents instantiation
    private ShortNumberValidator() {
    }

}
