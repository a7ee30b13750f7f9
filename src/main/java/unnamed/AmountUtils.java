package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class AmountUtils {

    /**
     * compareTo ignores scale, so 0, 0.00 and 0E-8 all count as zero, unlike equals. A null amount
     * throws NullPointerException.
     */
    public static boolean isZero(BigDecimal amount) {
        if (BigDecimal.ZERO.compareTo(amount) == 0) {
            return true;
        }
        return false;
    }

    /**
     * Truncates (towards zero) a decimal number given as a String to two decimal places, formatted with '.' as decimal separator.
     */
    private static String truncateAmount(String amount) {
        Double am = Double.valueOf(amount);
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.getDefault());
        // The separators are fixed, so the output uses '.' whatever the default locale is.
        symbols.setDecimalSeparator('.');
        symbols.setGroupingSeparator(',');
        DecimalFormat df = new DecimalFormat("0.00", symbols);
        int decimalsVisible = 2;
        Double baseTenPower = Math.pow(10, decimalsVisible);
        // Scaling by 100, then flooring positives and ceiling negatives, truncates towards zero:
        // "12.349" gives 1234.9, then 1234, then "12.34", and "-12.349" gives "-12.34".
        Double truncatedAmount = am * baseTenPower;
        if (truncatedAmount >= 0) {
            truncatedAmount = Math.floor(truncatedAmount);
        } else {
            truncatedAmount = Math.ceil(truncatedAmount);
        }
        return df.format(truncatedAmount / baseTenPower);
    }

    /**
     * Trims the zeros and the decimal point from a String of a number with decimal places. Example: 12.3400 -> 12.34 Example 12.00 -> 12
     *
     * @param decimalNumber A String with a number with decimal places.
     * @return The same String with the trailing zeros stripped, if any.
     */
    public static String trimTrailingZeros(String decimalNumber) {
        // Null or blank input is returned unchanged.
        if (TextUtils2.isBlank(decimalNumber)) {
            return decimalNumber;
        }
        String result;
        // Only strings containing '.' are stripped, so "1200" keeps its zeros. "12.00" becomes
        // "12." and then "12".
        if (decimalNumber.contains(".")) {
            String regex = decimalNumber;
            regex = regex.replaceAll("0*$", "");
            regex = regex.replaceAll("\\.$", "");
            result = regex;
        } else {
            result = decimalNumber;
        }
        return result;
    }

}
