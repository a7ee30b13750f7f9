/*
 * Holds a short number and prints its first nine digits as three groups of three. The constructors
 * hand the text to AbstractNumber, and formatGrouped reads it back through getDigits; the private
 * static helpers only forward to ShortNumberValidator.
 */
package unnamed;

public final class GroupedShortNumber extends AbstractNumber {

    private static int checkDigitOf(String s) {
        return ShortNumberValidator.checkDigitOf(s);
    }

    private static boolean isValid(int i) {
        return ShortNumberValidator.isValid(i);
    }

    private static boolean isValid(long l) {
        return ShortNumberValidator.isValid(l);
    }

    private static boolean isValid(String s) {
        return ShortNumberValidator.isValid(s);
    }

    private static boolean isDigits(String s) {
        return ShortNumberValidator.isDigits(s);
    }

    private static boolean isBlank(String s) {
        return ShortNumberValidator.isBlank(s);
    }

    private static boolean isPositive(String s) {
        return ShortNumberValidator.isPositive(s);
    }

    private static boolean isEmptyText(String s) {
        return ShortNumberValidator.isEmptyText(s);
    }

    private static boolean isNonNegative(String s) {
        return ShortNumberValidator.isNonNegative(s);
    }

    private static boolean containsChar(String s, char c) {
        return ShortNumberValidator.containsChar(s, c);
    }

    private static boolean containsText(String s, String s1) {
        return ShortNumberValidator.containsText(s, s1);
    }

    public GroupedShortNumber(String number) {
        super(number);
    }

    private GroupedShortNumber(String number, long value) {
        super(number);
        setValue(value);
    }

    /**
     * Needs at least nine digits from getDigits, or substring throws
     * StringIndexOutOfBoundsException; digits past the ninth are dropped. Example: 123456789
     * becomes "123 456 789".
     */
    public String formatGrouped() {
        String numberCopy = getDigits();
        StringBuffer temp = new StringBuffer();

        temp.append(numberCopy.substring(0, 3));
        temp.append(SEPARATOR);

        temp.append(numberCopy.substring(3, 6));
        temp.append(SEPARATOR);

        temp.append(numberCopy.substring(6, 9));

        return temp.toString();
    }

    /**
     * Instance form that takes the separator from the caller instead of SEPARATOR.
     */
    private String formatGrouped(String separator) {
        String numberCopy = getDigits();
        StringBuffer temp = new StringBuffer();

        temp.append(numberCopy.substring(0, 3));
        temp.append(separator);

        temp.append(numberCopy.substring(3, 6));
        temp.append(separator);

        temp.append(numberCopy.substring(6, 9));

        return temp.toString();
    }

    /**
     * Works on the string it is given rather than on this object's digits, so no instance is
     * needed; "123456789" with "-" gives "123-456-789".
     */
    private static String formatGrouped(String number, String separator) {
        StringBuffer temp = new StringBuffer();

        temp.append(number.substring(0, 3));
        temp.append(separator);

        temp.append(number.substring(3, 6));
        temp.append(separator);

        temp.append(number.substring(6, 9));

        return temp.toString();
    }

    /**
     * Shared by every instance; formatGrouped() with no arguments always uses this one-space
     * separator.
     */
    private static String SEPARATOR = " ";
}
