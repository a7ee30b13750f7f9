package unnamed;

/**
 * Checks Alphanumeric and Numeric Strings against a Modulo 11
 * verification scheme
 * 
 */
public final class Modulo11CheckDigit extends CheckDigit {
	
	/**
	 * Holds 36 entries. Indexes 0-9 serve '0'-'9' and indexes 10-35 serve 'A'-'Z'.
	 */
	private static final int[] DIGIT_VALUES = new int[] { 
		0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 12, 13, 14, 15, 16, 17, 18, 19, 20,
		21, 23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 34, 35, 36, 37, 38
	};
	
	/**
	 * Specifies the check digit position for insertion or verification 
	 * procedures
	 * 
	 * @param position
	 */
	public Modulo11CheckDigit(int position) {
		// create a 1 digit modulo-11
		super(1, position);
	}
	
	/**
	 * Maps a character to its numeric value, or -1 if it is not supported
	 */
	private static int digitValue(char c) {
		// Only uppercase letters are accepted. Lowercase and other characters return -1, which
		// computeDigit turns into an exception.
		if (c>='0'&&c<='9') {
			return DIGIT_VALUES[((int)c)-((int)'0')];
		} else if (c>='A'&&c<='Z') {
			return DIGIT_VALUES[((int)c)-((int)'A')+10];
		}else { // error
			return -1;
		}	
	}
	
	@Override
	public final int computeDigit(String val) {
		// Surrounding whitespace is ignored. A null or blank key throws.
		if(val==null || val.trim().length()==0) {
            throw new IllegalArgumentException("Empty Str");
		} else {
			val=val.trim();
		}
		long partial=0, weight=1, c;
		int i;
		for(i=0; i<val.length(); i++) {

			// Get Value
			c=digitValue(val.charAt(i));
			if(c==-1)//Invalid char
				throw new IllegalArgumentException("Unknown Char [" 
						+ val.charAt(i) + "].");
			// Add partial digit
			partial += weight * c;
			// The weight doubles for each character: 1, 2, 4, 8 and so on.
			weight <<=1;
		}
		// A remainder of 10 becomes 0, so the result is always 0-9 and fits the one-character
		// slot. Example: "12" gives 1*1 + 2*2 = 5, so the digit is 5.
		c = partial%11;
		// Try alternative
		if(c==10) {
			c=0;		
		}
		return (int)c;
	}
	
	private static long insertCheckDigit(String val) {
		if(val==null || val.trim().length()==0) {
            throw new IllegalArgumentException("Empty Str");
		} else {
			val=val.trim();
		}
		long partial=0, weight=1, c;
		int i;
		for(i=0; i < val.length(); i++) {
			// Get Value
			c = digitValue(val.charAt(i));
			if(c==-1) { //Invalid char
				throw new IllegalArgumentException("Unknown Char [" 
						+ val.charAt(i) + "].");
			}
			// Add partial digit
			partial += weight * c;
			weight <<=1;
		}
		c = partial%11;
		// Try to Allocate Alternative
		if(c==10) {
			c=0;
		}
		return c;
	}
}
