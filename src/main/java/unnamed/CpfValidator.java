package unnamed;

/**
 * Validates an 11-digit numeric code. The last digit must equal a weighted check digit, and the
 * first digit must be 1.
 */
public final class CpfValidator
{
    private static int cpfLength = 11;
    private static int checkModulus = 10;

    /**
     * Checks for a valid CPF and for its prefix (1).
     * 
     * @param cpf Value to check.
     * @return true, if valid CPF. False otherwise.
     */
    public static boolean isValid(String cpf)
    {
        // The format check runs first and short-circuits, so charAt(0) is only read on an 11-digit
        // numeric string.
        return (hasValidFormat(cpf) && (Integer.parseInt(String.valueOf(cpf.charAt(0))) == 1) );
    }

    /**
     * Checks for a valid CPF and for its prefix (1).
     * 
     * @param cpf Value to check.
     * @return true if it has a correct format, false otherwise.
     */
    private static boolean isValidStrict(String cpf)
    {
        if (!hasValidFormat(cpf) )
        {
            return false;
        }

        return (Integer.parseInt(String.valueOf(cpf.charAt(0))) == 1);
    }

    /**
     * Checks for a specific CPF format.
     * 
     * @param cpf Value to check.
     * @return true if it has a correct format, false otherwise.
     */
    private static boolean hasValidFormat(String cpf)
    {
        if ( TextUtils.isBlankOrEmpty(cpf, true) )
        {
            return false;
        }

        if (cpf.length() != cpfLength)
        {
            return false;
        }

        if (!TextUtils.isNumeric(cpf) )
        {
            return false;
        }

        if (TextUtils.removeAll(cpf, "0").equals("") )
        {
            return false;
        }

        return checkDigit(cpf);
    }

    /**
     * Considers the digit position in the CPF and the CPF value itself to make the validation.
     * 
     * @param cpf Value to check.
     * @return true if it has a correct digit check, false otherwise.
     */
    private static boolean checkDigit(String cpf)
    {
        int[] characters = new int[cpfLength];
        // There is one weight for each of the first ten digits, from 29 down to 2. j steps through
        // them in order.
        int[] weight = { 29, 23, 19, 17, 13, 11, 7, 5, 3, 2 };

        int sum = 0;
        int j = 0;
        // The last digit (index 10) holds the check digit.
        int checkCpfDigit = Integer.parseInt(String.valueOf(cpf.charAt(cpfLength - 1) ) );

        // the first ten digits are used in the digit calculation
        for (int i = 0; i < cpf.length() - 1; i++)
        {
            characters[i] = Integer.parseInt(String.valueOf(cpf.charAt(i)) ) * weight[j++];
            sum += characters[i];
        }

        // the check digit is 9 minus the last digit of the weighted sum
        int d = 9 - (int) (sum % checkModulus);

        return (d == checkCpfDigit) ? true : false;
    }
}
