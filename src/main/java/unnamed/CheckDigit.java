/*
 * Holds the check-digit field of a key, `length` characters starting at index `position`, while
 * each subclass supplies `computeDigit`. `verify` cuts that field out, parses it, and compares it
 * with the digit computed over the rest of the key.
 */
package unnamed;

/**
 * Check digit implementation
 * 
 */
public abstract class CheckDigit {
    
	private int length = -1;
	
	private int position = -1;
		
	/**
	 * @param length
	 * @param position
	 */
	protected CheckDigit(int length, int position) {
		super();
		this.length=-1;
		// Both values must be positive, so the field can never start at index 0.
		if (length <= 0) {
			throw new IllegalArgumentException("size must be > 0");
		} else {
			this.length=length;
		}

		this.position=-1;
		if (position <= 0) {
			throw new IllegalArgumentException("size must be > 0");
		} else {
			this.position=position;
		}
	}


	public abstract int computeDigit(String stringKey);

	private String insertCheckDigit(String stringKey)
	{
		return insertValue(stringKey, computeDigit(stringKey));
	}

	private String insertValue(String stringKey, int checkDigit)
	{
		return stringKey.substring(0, position)
		+ String.valueOf(TextUtils.pad(
				String.valueOf(checkDigit)
					, 
				'0',
				length, 
				true))
		+ stringKey.substring(position);
	}


	private String removeCheckDigit(String stringKey)
	{
		// For key "12345", position 2, length 1: this gives "1245".
		return stringKey.substring(0, position)
		+ stringKey.substring(position + length);
	}

	private int extractValue(String stringKey) {
		// Parsing "12345" at position 2 gives 3; non-digits throw NumberFormatException.
		return Integer.parseInt(
				stringKey.substring(
						position, 
						position+length));
	}


	public final boolean verify(String stringKey)
	{
		String strippedKey = removeCheckDigit(stringKey);
		// The digit is computed over the key without its field, as it would be before insertion.
		return isCheckDigit(
				strippedKey, 
				extractValue(stringKey));
	}


	private boolean isCheckDigit(String stringKey, int expected)
	{
		return expected == computeDigit(stringKey);
	}
}
