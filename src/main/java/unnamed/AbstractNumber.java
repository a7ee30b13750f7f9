package unnamed;

/**
 * Holder for a number kept as a string of digits.
 */
public abstract class AbstractNumber {

    private String number;

    protected AbstractNumber(String number) {
        this.number = number;
    }

    /**
     * Sets the value, left-padded with zeros to the length of the number.
     */
    protected final void setValue(long value) {
        number = TextUtils.pad(String.valueOf(value), '0', number == null ? 0 : number.length(), true);
    }

    /**
     * Returns the digits of the number, without separators.
     */
    public final String getDigits() {
        if (number == null) {
            return "";
        }
        StringBuffer digits = new StringBuffer(number.length());
        for (int i = 0; i < number.length(); i++) {
            if (Character.isDigit(number.charAt(i))) {
                digits.append(number.charAt(i));
            }
        }
        return digits.toString();
    }
}
