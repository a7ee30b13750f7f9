/*
 * Decides whether a string is a well-formed International Bank Account Number. isValidIban first
 * runs cheap rejections: null, overall length, an unknown two-letter country prefix, the country's
 * exact length and its regular expression. Only then does it do the arithmetic. rearrange moves
 * the first four characters to the end, and toBigInteger turns the result into a decimal integer
 * that must leave remainder 1 modulo 97. The per-country rules live in one static ImmutableMap,
 * built at class load and shared by every call.
 */
package unnamed;

import com.google.common.collect.ImmutableMap;

import java.math.BigInteger;
import java.util.Map;

/**
 * International Bank Account Number (IBAN) Validator.
 */
public final class IbanValidator
{
    /**
     * Upper bound on any input length, checked before the map lookup; the longest spec is 31, so
     * this only rejects early.
     */
    private static int maxLength = 34;
    
    /**
     * Keyed by the uppercase two-letter prefix; each IbanSpec holds the full expected length and
     * an anchored pattern for the whole string. Some patterns fix the check digits (such as
     * ^PT50), and some allow lowercase letters later in the string. The builder throws at build()
     * on a duplicate key, so listing a country twice fails class initialization. The raw Map makes
     * get return Object, hence the cast below.
     */
    private static Map countrySpecs = ImmutableMap.builder()
        .put("AL", new IbanSpec(28, "^AL[0-9]{10}[0-9A-Za-z]{16}$"))
        .put("DZ", new IbanSpec(24, "^DZ[0-9]{22}$"))
        .put("AD", new IbanSpec(24, "^AD[0-9]{10}[0-9A-Za-z]{12}$"))
        .put("AO", new IbanSpec(25, "^AO06[0-9]{21}$"))
        .put("AT", new IbanSpec(20, "^AT[0-9]{18}$"))
        .put("AZ", new IbanSpec(28, "^AZ[0-9]{2}[A-Z]{4}[0-9A-Za-z]{20}$"))
        .put("BH", new IbanSpec(22, "^BH[0-9]{2}[A-Z]{4}[0-9A-Za-z]{14}$"))
        .put("BE", new IbanSpec(16, "^BE[0-9]{14}$"))
        .put("BJ", new IbanSpec(28, "^BJ[0-9]{2}[A-Z][0-9]{23}$"))
        .put("BA", new IbanSpec(20, "^BA39[0-9]{16}$"))
        .put("BR", new IbanSpec(29, "^BR[0-9]{25}[A-Z][0-9A-Za-z]$"))
        .put("BG", new IbanSpec(22, "^BG[0-9]{2}[A-Z]{4}[0-9]{6}[0-9A-Za-z]{8}$"))
        .put("BF", new IbanSpec(27, "^BF[0-9]{25}$"))
        .put("BI", new IbanSpec(16, "^BI[0-9]{14}$"))
        .put("CM", new IbanSpec(27, "^CM[0-9]{25}$"))
        .put("CV", new IbanSpec(25, "^CV64[0-9]{21}$"))
        .put("CG", new IbanSpec(27, "^CG[0-9]{25}$"))
        .put("CR", new IbanSpec(21, "^CR[0-9]{19}$"))
        .put("HR", new IbanSpec(21, "^HR[0-9]{19}$"))
        .put("CY", new IbanSpec(28, "^CY[0-9]{10}[0-9A-Za-z]{16}$"))
        .put("CZ", new IbanSpec(24, "^CZ[0-9]{22}$"))
        .put("DK", new IbanSpec(18, "^DK[0-9]{16}$"))
        .put("FO", new IbanSpec(18, "^FO[0-9]{16}$"))
        .put("GL", new IbanSpec(18, "^GL[0-9]{16}$"))
        .put("DO", new IbanSpec(28, "^DO[0-9]{2}[0-9A-Za-z]{4}[0-9]{20}$"))
        .put("EG", new IbanSpec(27, "^EG[0-9]{25}$"))
        .put("EE", new IbanSpec(20, "^EE[0-9]{18}$"))
        .put("FI", new IbanSpec(18, "^FI[0-9]{16}$"))
        .put("FR", new IbanSpec(27, "^FR[0-9]{12}[0-9A-Za-z]{11}[0-9]{2}$"))
        .put("GA", new IbanSpec(27, "^GA[0-9]{25}$"))
        .put("GE", new IbanSpec(22, "^GE[0-9]{2}[A-Z]{2}[0-9]{16}$"))
        .put("DE", new IbanSpec(22, "^DE[0-9]{20}$"))
        .put("GI", new IbanSpec(23, "^GI[0-9]{2}[A-Z]{4}[0-9A-Za-z]{15}$"))
        .put("GR", new IbanSpec(27, "^GR[0-9]{9}[0-9A-Za-z]{16}$"))
        .put("GT", new IbanSpec(28, "^GT[0-9]{2}[0-9A-Za-z]{24}$"))
        .put("HU", new IbanSpec(28, "^HU[0-9]{26}$"))
        .put("IS", new IbanSpec(26, "^IS[0-9]{24}$"))
        .put("IR", new IbanSpec(26, "^IR[0-9]{24}$"))
        .put("IE", new IbanSpec(22, "^IE[0-9]{2}[A-Z]{4}[0-9]{14}$"))
        .put("IL", new IbanSpec(23, "^IL[0-9]{21}$"))
        .put("IT", new IbanSpec(27, "^IT[0-9]{2}[A-Z][0-9]{10}[0-9A-Za-z]{12}$"))
        .put("JO", new IbanSpec(30, "^JO[0-9]{2}[A-Z]{4}[0-9]{22}$"))
        .put("CI", new IbanSpec(28, "^CI[0-9]{2}[A-Z][0-9]{23}$"))
        .put("KZ", new IbanSpec(20, "^KZ[0-9]{5}[0-9A-Za-z]{13}$"))
        .put("KW", new IbanSpec(30, "^KW[0-9]{2}[A-Z]{4}[0-9A-Za-z]{22}$"))
        .put("LV", new IbanSpec(21, "^LV[0-9]{2}[A-Z]{4}[0-9A-Za-z]{13}$"))
        .put("LB", new IbanSpec(28, "^LB[0-9]{6}[0-9A-Za-z]{20}$"))
        .put("LI", new IbanSpec(21, "^LI[0-9]{7}[0-9A-Za-z]{12}$"))
        .put("LT", new IbanSpec(20, "^LT[0-9]{18}$"))
        .put("LU", new IbanSpec(20, "^LU[0-9]{5}[0-9A-Za-z]{13}$"))
        .put("MK", new IbanSpec(19, "^MK07[0-9]{3}[0-9A-Za-z]{10}[0-9]{2}$"))
        .put("MG", new IbanSpec(27, "^MG[0-9]{25}$"))
        .put("ML", new IbanSpec(28, "^ML[0-9]{2}[A-Z][0-9]{23}$"))
        .put("MT", new IbanSpec(31, "^MT[0-9]{2}[A-Z]{4}[0-9]{5}[0-9A-Za-z]{18}$"))
        .put("MR", new IbanSpec(27, "^MR13[0-9]{23}$"))
        .put("MU", new IbanSpec(30, "^MU[0-9]{2}[A-Z]{4}[0-9]{19}[A-Z]{3}$"))
        .put("MD", new IbanSpec(24, "^MD[0-9]{2}[0-9A-Za-z]{20}$"))
        .put("MC", new IbanSpec(27, "^MC[0-9]{12}[0-9A-Za-z]{11}[0-9]{2}$"))
        .put("ME", new IbanSpec(22, "^ME25[0-9]{18}$"))
        .put("MZ", new IbanSpec(25, "^MZ[0-9]{23}$"))
        .put("NL", new IbanSpec(18, "^NL[0-9]{2}[A-Z]{4}[0-9]{10}$"))
        .put("NO", new IbanSpec(15, "^NO[0-9]{13}$"))
        .put("PK", new IbanSpec(24, "^PK[0-9]{2}[A-Z]{4}[0-9A-Za-z]{16}$"))
        .put("PS", new IbanSpec(29, "^PS[0-9]{2}[A-Z]{4}[0-9A-Za-z]{21}$"))
        .put("PL", new IbanSpec(28, "^PL[0-9]{26}$"))
        .put("PT", new IbanSpec(25, "^PT50[0-9]{21}$"))
        .put("QA", new IbanSpec(29, "^QA[0-9]{2}[A-Z]{4}[0-9]{14}[A-Z]{7}$"))
        .put("RO", new IbanSpec(24, "^RO[0-9]{2}[A-Z]{4}[0-9A-Za-z]{16}$"))
        .put("SM", new IbanSpec(27, "^SM[0-9]{2}[A-Z][0-9]{10}[0-9A-Za-z]{12}$"))
        .put("SA", new IbanSpec(24, "^SA[0-9]{4}[0-9A-Za-z]{18}$"))
        .put("SN", new IbanSpec(28, "^SN[0-9]{2}[A-Z][0-9]{23}$"))
        .put("RS", new IbanSpec(22, "^RS[0-9]{20}$"))
        .put("SK", new IbanSpec(24, "^SK[0-9]{22}$"))
        .put("SI", new IbanSpec(19, "^SI56[0-9]{15}$"))
        .put("ES", new IbanSpec(24, "^ES[0-9]{22}$"))
        .put("SE", new IbanSpec(24, "^SE[0-9]{22}$"))
        .put("CH", new IbanSpec(21, "^CH[0-9]{7}[0-9A-Za-z]{12}$"))
        .put("TN", new IbanSpec(24, "^TN59[0-9]{20}$"))
        .put("TR", new IbanSpec(26, "^TR[0-9]{7}[0-9A-Za-z]{17}$"))
        .put("AE", new IbanSpec(23, "^AE[0-9]{21}$"))
        .put("UA", new IbanSpec(29, "^UA[0-9]{27}$"))
        .put("GB", new IbanSpec(22, "^GB[0-9]{2}[A-Z]{4}[0-9]{14}$"))
        .put("VG", new IbanSpec(24, "^VG[0-9]{2}[A-Z]{4}[0-9A-Za-z]{16}$"))
        .build();

    /**
     * Check if input string represents a valid IBAN.
     * 
     * @param input String to be validated.
     * @return true if input string represents valid IBAN , false otherwise.
     */
    public static boolean isValidIban(String input)
    {
        if (input == null)
        {
            return false;
        }

        // At least 5 characters keeps the substring(0,2) here and the substring(0,4) in rearrange
        // within range.
        if ((input.length() < 5) || (input.length() > maxLength))
        {
            return false;
        }

        String countryCode = input.substring(0,2);
        
        IbanSpec spec;
        // The lookup is case-sensitive, so a lowercase prefix such as "gb" finds no spec and is
        // rejected.
        if ((spec = (IbanSpec) countrySpecs.get(countryCode)) == null)
        {
        	return false;
        }
        
        // The length is compared before the costlier regex match.
        if (input.length() != spec.length)
        {
        	return false;
        }
        
        // String.matches needs the whole string to match; once it passes, every character is an
        // ASCII digit or letter, so toBigInteger drops nothing.
        if (!input.matches(spec.pattern))
        {
        	return false;
        }

        // move the first 4 characters to the end of the string
        String rearrange = rearrange(input);

        BigInteger n;
        // The remainder lies in 0..96 and only exactly 1 passes; BigInteger is needed because the
        // expanded digit string is far longer than a long can hold.
        if ((n = toBigInteger(rearrange)).mod(BigInteger.valueOf(97L)).intValue() == 1)
        {
        	return true;
        }
        else
        {
        	return false;
        }
    }
    
    /**
     * Moves the first 4 characters to the end of the string.
     * @param input String to be rearranged.
     * @return rearranged string.
     */
    private static String rearrange(String input)
    {
        // Example: "GB29ABCD" becomes "ABCDGB29", so the country code and check digits end up as
        // the number's lowest-order digits.
        String aux = input.substring(0,4);
        String aux2 = input.substring(4);
        return aux2 + aux;
    }
    
    /**
     * Convert characters in input string into numbers, according to their position in the alphabet.
     * 
     * @param input String to be converted into number.
     * @return numeral representation of the input string.
     */
    private static BigInteger toBigInteger(String input)
    {
        // Capacity is twice the input length because each letter expands to two digits and each
        // digit stays one.
        StringBuilder sb = new StringBuilder(input.length() << 1);
        
        char letterSequence = 10;
        
        for(int i = 0; i < input.length(); i++)
        {
            char ch = input.charAt(i);
            
            if (Character.isDigit(ch))
            {
            	sb.append(ch);
            }
            else if (Character.isUpperCase(ch))
            {
            	// ch - 'A' + letterSequence is an int, so append writes its decimal text: 'G'
            	// gives 16 and 'B' gives 11, turning "GB" into "1611".
            	sb.append((ch - 'A' + letterSequence));
            }
            else if (Character.isLowerCase(ch))
            {
            	// Lowercase letters get the same values as uppercase, so 'g' also gives 16.
            	sb.append((ch - 'a' + letterSequence));
            }
        }
        
        // After the pattern check only digits reach this point, and the input has at least 5
        // characters, so the parsed string is non-empty and all digits.
        return new BigInteger(sb.toString());
    }
    
}
