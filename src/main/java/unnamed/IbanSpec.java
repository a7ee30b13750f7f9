package unnamed;

/**
 * Holds the expected total length and the anchored regex for one country. IbanValidator checks the
 * length before the pattern.
 */
public class IbanSpec
{
    public int length;
    public String pattern;
    
    private static int modulus11 = 11;
    private static int modulus10 = 10;
    
    public IbanSpec(int length, String pattern)
    {
        this.length = length;
        this.pattern = pattern;
    }

    public IbanSpec()
    {
    }

	/**
	 * Checks an 11-digit code with a weighted check digit that starts with 1.
	 * 
	 * @param cpf Value to check.
	 * @return true, if valid CPF. False otherwise.
	 */
	private static boolean isValidCpf(String cpf)
	{
	    boolean isValidCpf = false;
	    // The order of the && tests matters: length, numeric and zero checks run only on non-blank
	    // input. Digits are parsed only after all of them pass.
	    if (!TextUtils.isBlankOrEmpty(cpf, true) && cpf.length() == 11 && TextUtils.isNumeric(cpf) && !TextUtils.removeAll(cpf, "0").equals(""))
	    {
	        int characters[] = new int[11];
	        int[] weight = { 29, 23, 19, 17, 13, 11, 7, 5, 3, 2 };

	        int sum = 0;
	        int j = 0;

	        // the last digit is the check digit
	        int checkCpfDigit = Integer.parseInt(String.valueOf(cpf.charAt(10)));

	        // the first ten digits are used in the digit calculation
	        for (int i = 0; i < cpf.length() - 1; i++)
		    {
	            characters[i] = Integer.parseInt(String.valueOf(cpf.charAt(i)) ) * weight[j++];
	            sum += characters[i];
		    }

	        // the check digit is 9 minus the last digit of the weighted sum
	        int d = 9 - (int) (sum % modulus10);

	        if (d == checkCpfDigit)
	        {
	            isValidCpf = true;
	        }
	    }

	    // Short-circuit: charAt(0) is read only after the checks above passed.
	    return (isValidCpf && (Integer.parseInt(String.valueOf(cpf.charAt(0))) == 1) );
	}
	
	/**
	 * Same rule as isValidCpf, split into steps: format and check digit first, then the leading 1.
	 */
	private static boolean isValidCpfPrefixOne(String cpf)
    {
        if ( !passesCpfChecks(cpf) )
        {
            return false;
        }
        
        return (Integer.parseInt(String.valueOf(cpf.charAt(0))) == 1);
    }
	
    private static boolean passesCpfChecks(String cpf)
    {
        if (TextUtils.isBlankOrEmpty(cpf, true) )
        {
            return false;
        }
        
        if (cpf.length() != 11)
        {
            return false;
        }
        
        if ( !TextUtils.isNumeric(cpf) )
        {
            return false;
        }
        
        if (TextUtils.removeAll(cpf, "0").equals("") )
        {
            return false;
        }

        return checkCpfDigit(cpf);
    }
	
	/**
	 * Reached only after passesCpfChecks has ensured 11 numeric characters, so charAt(10) and
	 * parseInt cannot fail.
	 */
	private static boolean checkCpfDigit(String cpf)
	{
        int[] weight = { 29, 23, 19, 17, 13, 11, 7, 5, 3, 2 };
        int[] characters = new int[11];

        int sum = 0;
        int j = 0;

        // the last digit is the check digit
        int checkCpfDigit = Integer.parseInt(String.valueOf(cpf.charAt(10)));

        // the first ten digits are used in the digit calculation
        for (int i = 0; i < cpf.length() - 1; i++)
        {
            characters[i] = Integer.parseInt(String.valueOf(cpf.charAt(i))) * weight[j++];
            sum += characters[i];
        }

        // the check digit is 9 minus the last digit of the weighted sum
        int d = 9 - (int) (sum % modulus10);

        if (d == checkCpfDigit)
        {
            return true;
        }
        
        return false;
	}
}
