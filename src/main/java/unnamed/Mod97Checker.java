/*
 * Validates a 20-character code with a mod 97 check. It checks the code's shape, turns letters
 * into two-digit numbers and accepts the code when the resulting integer leaves remainder 1 on
 * division by 97.
 */
package unnamed;

import java.math.BigInteger;

public enum Mod97Checker
{
	/**
	 * An empty constant list: the enum only holds static members.
	 */
	;

	private static int one = 1;
	private static BigInteger modulus97 = BigInteger.valueOf(97L);

	private static int codeLength = 20;
	
	private static final int[] prefix = { 1 };
	
	private static int[] getPrefix()
	{
		return ( prefix.clone() );
	}
	
	/**
	 * Checks a 20-character alphanumeric code ending in two digits with the mod 97 check.
	 */
	public static boolean isValidCode(String code)
	{
		if (code == null)
		{
			return false;
		}
		
		if (code.length() != codeLength)
		{
			return false;
		}
		
		// Positions 18 and 19 must be digits; the first 18 may be any letter or digit.
		if ( !(Character.isDigit(code.charAt(18)) && Character.isDigit(code.charAt(19))) )
		{
			return false;
		}

		for (int i = 0; i < 18; i++)
		{
			if ( !(Character.isLetterOrDigit(code.charAt(i))) )
			{
				return false;
			}
			
		}

		String rearrangedCode = code;
		
		StringBuilder sb = new StringBuilder(rearrangedCode.length() << 1);
        
        for(int i = 0; i < rearrangedCode.length(); i++)
        {
            char ch = rearrangedCode.charAt(i);

            if (Character.isDigit(ch))
            {
            	sb.append(ch);
            }
            else if (Character.isUpperCase(ch))
            {
            	// '@' comes just before 'A', so ch - '@' + 9 equals ch - 'A' + 10: 'A' gives 10
            	// and 'Z' gives 35, the same values as the lowercase branch.
            	sb.append((ch - '@' + 9));
            }
            else if (Character.isLowerCase(ch))
            {
            	sb.append( (ch - 'a' + 10));
            }
        }
        
        BigInteger n;
        // The digit string keeps the code's own character order, and only a remainder of exactly 1
        // accepts.
        if ((n = new BigInteger(sb.toString())).mod(modulus97).intValue() == 1)
        {
        	return true;
        }
        else
        {
        	return false;
        }
	}
	
	private static BigInteger toBigInteger(String code)
    {
		StringBuilder sb = new StringBuilder(code.length() << 1);
        
        for(int i = 0; i < code.length(); i++)
        {
            char ch = code.charAt(i);

            if (Character.isDigit(ch))
            {
            	sb.append(ch);
            }
            else if (Character.isUpperCase(ch))
            {
            	sb.append((ch - 'A' + 10));
            }
            else if (Character.isLowerCase(ch))
            {
            	sb.append( (ch - 'a' + 10));
            }
        }
        
        return new BigInteger(sb.toString());
	}

}
