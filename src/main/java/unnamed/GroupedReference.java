/*
 * Holds a reference number and prints its digits in four space-separated groups of 4, 4, 11 and 2
 * digits. The constructors hand the text to AbstractNumber, formatGrouped reads the digits back
 * through getDigits, and the private static helpers only forward to ReferenceValidator.
 */
package unnamed;

/**
 * ValueHolder for the Reference Number.
 */
public final class GroupedReference extends AbstractNumber {

    private static int checkDigitOf(String s) {
        return ReferenceValidator.checkDigitOf(s);
    }

    private static boolean isValid(int i) {
        return ReferenceValidator.isValid(String.valueOf(i));
    }

    private static boolean isValid(String s) {
        return ReferenceValidator.isValid(s);
    }

    private static String SEPARATOR = " ";

    public GroupedReference(String number) {
        super(number);
    }

    private GroupedReference(String number, long value) {
        super(number);
        setValue(value);
    }

    /**
     * Needs at least 21 digits from getDigits, or substring throws
     * StringIndexOutOfBoundsException; any digit past the 21st is dropped. Example: 21 digits come
     * out as 4+4+11+2 digits with three spaces between them, 24 characters in all.
     */
    public String formatGrouped() {
        String referenceCopy = getDigits();

        StringBuffer temp = new StringBuffer();

        temp.append(referenceCopy.substring(0, 4));
        temp.append(SEPARATOR);

        temp.append(referenceCopy.substring(4, 8));
        temp.append(SEPARATOR);

        temp.append(referenceCopy.substring(8, 19));
        temp.append(SEPARATOR);

        temp.append(referenceCopy.substring(19, 21));

        return temp.toString();
    }

    /**
     * Same split as formatGrouped(), but the caller chooses the separator; with "-" the groups
     * read dddd-dddd-ddddddddddd-dd.
     */
    private String formatGrouped(String separator) {
        String referenceCopy = getDigits();

        StringBuffer temp = new StringBuffer();

        temp.append(referenceCopy.substring(0, 4));
        temp.append(separator);

        temp.append(referenceCopy.substring(4, 8));
        temp.append(separator);

        temp.append(referenceCopy.substring(8, 19));
        temp.append(separator);

        temp.append(referenceCopy.substring(19, 21));

        return temp.toString();
    }

}
