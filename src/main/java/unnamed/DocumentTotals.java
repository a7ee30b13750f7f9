/*
 * Holds an invoice's tax payable, net total and gross total as strings, and offers static helpers
 * for decimal multiplication and for shortening a hash. Invoice creates one instance per invoice
 * and forwards its total setters here. Its hash setter calls extractHashCharacters.
 */
package unnamed;

import java.math.BigDecimal;

public class DocumentTotals {
    private String taxPayable;
    private String netTotal;
    private String grossTotal;
    private Invoice invoice;

    DocumentTotals(Invoice invoice) {
    }

    public final String getTaxPayable() {
        return taxPayable;
    }

    public final void setTaxPayable(String taxPayable) {
        this.taxPayable = taxPayable;
    }

    public final String getNetTotal() {
        return netTotal;
    }

    public final void setNetTotal(String netTotal) {
        this.netTotal = netTotal;
    }

    public final String getGrossTotal() {
        return grossTotal;
    }

    public final void setGrossTotal(String grossTotal) {
        this.grossTotal = grossTotal;
    }

    public DocumentTotals() {
    }

    /**
     * The product's scale is the sum of both scales, so "2" times "1.50" gives "3.00".
     * toPlainString keeps large or small results out of exponent form. A null amount counts as
     * zero, and a null or non-numeric quantity throws.
     */
    public static String multiplyAmount(String quantity, String amount) {
        BigDecimal quantityValue = new BigDecimal(quantity);
        BigDecimal amountValue = toBigDecimal(amount);
        return quantityValue.multiply(amountValue).toPlainString();
    }

    public static String multiplyAmountOrZero(String quantity, String amount) {
        BigDecimal quantityValue = new BigDecimal(quantity);
        BigDecimal amountValue = toBigDecimal(amount);
        // Any numeric zero, such as "0.00", yields the plain "0" rather than a scaled "0.00". The
        // amount is parsed first, so a non-numeric amount still throws here.
        if (quantityValue.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        else {
            return quantityValue.multiply(amountValue).toPlainString();
        }
    }

    /**
     * Null maps to zero; any other text must parse as a BigDecimal or NumberFormatException is
     * thrown.
     */
    private static BigDecimal toBigDecimal(String value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(value);
    }

    // takes the characters at positions 0, 10, 20 and 30, padded with spaces to four
    public static String extractHashCharacters(String hash) {
        String hashCharacters;
        // The single character "0" is returned unchanged and unpadded. A null hash throws
        // NullPointerException, and an empty one fails on charAt(0).
        if (!hash.equals("0")) {
            // Each length bound is one past the next index used, so a 15-character hash takes the
            // characters at 0 and 10 and is then padded with two spaces.
            if (hash.length() < 11) {
                hashCharacters = Character.toString(hash.charAt(0));
            }
            else if (hash.length() < 21) {
                hashCharacters = Character.toString(hash.charAt(0)) +
                        Character.toString(hash.charAt(10));
            }
            else if (hash.length() < 31) {
                hashCharacters = Character.toString(hash.charAt(0)) +
                        Character.toString(hash.charAt(10)) +
                        Character.toString(hash.charAt(20));
            }
            else {
                hashCharacters = Character.toString(hash.charAt(0)) +
                        Character.toString(hash.charAt(10)) +
                        Character.toString(hash.charAt(20)) +
                        Character.toString(hash.charAt(30));
            }

            for (int i = hashCharacters.length(); i < 4; i++) {
                hashCharacters = hashCharacters + " ";
            }
        }
        else {
            hashCharacters = "0";
        }
        return hashCharacters;
    }
}
