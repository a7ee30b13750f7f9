package unnamed;

/*
Referencia bruta com codigo de controlo - 21 algarismos
Referencia com codigo de controlo pre formatada - 24 algarismos
*/

public final class ReferenceValidator {

    private static int LENGTH = 21;
    private static int radix = 2;

    // Fixed weight of 19 (21 - 2)
    private static CheckDigit validator = new WeightedCheckDigit(19);

    /**
     * Computes the digit through the shared WeightedCheckDigit.
     */
    public static int checkDigitOf(String number) {
        return validator.computeDigit(number);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private static boolean isValid(int number) {
        return isValid(String.valueOf(number));
    }

    /**
     * Verifica se é um numero válido de referencia bancaria; codigo de autocontrolo
     * Assume o ultimo numero como sendo o codigo de autocontrolo.
     * Regras:<br>
     * 1 - Apenas algarismos<br>
     * 2 - Nao apenas zeros<br>
     * 3 - Zeros a frente<br>
     *
     * @return <code>true</code> Ref valida
     */
    public static boolean isValid(String reference) {

        // Checks run cheapest first: null, length, digits only, not all zeros, then the check
        // digit. Twenty-one zeros fail before verify, and leading zeros otherwise pass. The
        // 24-character grouped form from GroupedReference.formatGrouped fails the length check, so
        // strip the spaces before validating.
        if (reference == null) return false;

        // Start validating
        if (reference.length() != LENGTH) return false;

        if (!TextUtils.isNumeric(reference)) return false;

        // Nao pode ser apenas zeros
        if (TextUtils.removeAll(reference, "0").equals("")) return false;

        return validator.verify(reference);
    }

    // Prevents instantiation
    private ReferenceValidator() {
    }

}
