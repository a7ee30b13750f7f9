/*
 * Multiplies decimal strings with BigDecimal and returns plain, non-exponent text, and cuts a
 * longer product code down to a short fixed-width code; every method is static and keeps no state.
 */
package unnamed;

import java.math.BigDecimal;

public final class DecimalMath {
    /**
     * The result's scale is the sum of both scales, so "2.50" times "1.2" gives "3.000". A null
     * second factor counts as zero, but a null first factor makes the BigDecimal constructor
     * throw.
     */
    public static String multiply2(String firstFactor, String secondFactor) {
        BigDecimal valueOfFactor = new BigDecimal(firstFactor);
        BigDecimal secondValue = toDecimal(secondFactor);
        BigDecimal product = valueOfFactor.multiply(secondValue);
        return product.toPlainString();
    }

    public static String multiplyOrZero(String firstFactor, String secondFactor) {
        BigDecimal valueOfFactor = new BigDecimal(firstFactor);
        BigDecimal secondValue = toDecimal(secondFactor);

        // If quantity is zero product will be 0.000...
        return valueOfFactor.compareTo(BigDecimal.ZERO) == 0 ? "0"
                : valueOfFactor.multiply(secondValue).toPlainString();
    }

    private static BigDecimal toDecimal(String stringNumber) {
        return stringNumber == null ? BigDecimal.ZERO : new BigDecimal(stringNumber);
    }

    public static String compactCode(String productCode) {
        String compactCode;

        // Takes the characters at indexes 0, 10, 20 and 30 as far as the length allows, then pads
        // with spaces to four. A 15-character "ABCDEFGHIJKLMNO" gives "AK  ". "0" comes back
        // unpadded, and an empty string throws at charAt(0).
        if(!productCode.equals("0")) {
            if (productCode.length() < 11)   compactCode = Character.toString(productCode.charAt(0));
            else if (productCode.length() < 21)   compactCode = Character.toString(productCode.charAt(0)) + Character.toString(productCode.charAt(10));
            else if (productCode.length() < 31)  compactCode = Character.toString(productCode.charAt(0)) + Character.toString(productCode.charAt(10)) + Character.toString(productCode.charAt(20));
            else compactCode = Character.toString(productCode.charAt(0)) + Character.toString(productCode.charAt(10)) + Character.toString(productCode.charAt(20)) + Character.toString(productCode.charAt(30));

            for(int i = compactCode.length(); i < 4; i++){
                compactCode = compactCode + " ";
            }
        } else compactCode = "0";

        return compactCode;
    }
}
