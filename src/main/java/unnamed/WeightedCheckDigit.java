package unnamed;

/**
 * A weighted check digit scheme, supporting field identification via a weight
 * cycle and algorithm-dependent BaseValue, Modulus, Multiplier and
 * InvalidValue.
 */
public final class WeightedCheckDigit extends CheckDigit {

	/** Smallest sensible weight */
	private static int MIN_WEIGHT = 1;

	/** Use a default 2 start weight */
	private static int DEFAULT_START_WEIGHT = 2;

	/** The modulus of the calculation */
	private static int MODULUS = 11;

	/** Use -1 to mean invalid for positive calculation */
	private static int INVALID_MULTIPLIER = -1;

	/** default to cycle weights up to 8 */
	private static int DEFAULT_WEIGHT_MAX = 8;

	/** Default check digit for an invalid calculation */
	private static int ZERO_VALUE = 0;

	/** The start weight, positive integer */
	private int startWeight = DEFAULT_START_WEIGHT;

	/** The base to add to the calculated checksum in order to get a single digit */
	private int baseValue = MODULUS;

	/** the value by which the remainder is multiplied */
	private int multiplier = INVALID_MULTIPLIER;

	/** Value of the check digit when the calculation yields invalid */
	private int fallbackDigit = ZERO_VALUE;

	/** the weight cycle */
	private int weightCycle = DEFAULT_WEIGHT_MAX;

	/**
	 * Construct a weighted check digit at the default position with the
	 * default weights
	 * 
	 * @param weightCycle
	 *            not used
	 */
	public WeightedCheckDigit(int weightCycle) {
		// create a 1 digit modulo-11
		super(1, DEFAULT_WEIGHT_MAX); 
	}
	
	/**
	 * Construct a weighted check digit
	 * 
	 * @param position
	 *            the check digit position
	 * @param weightCycle
	 *            the weight cycle - how many different values to weight
	 */
	@SuppressWarnings("unused")
	private WeightedCheckDigit(int position, int weightCycle) {
		// create a 1 digit modulo-11
		super(1, position);
		// weightCycle must be positive, because computeDigit uses it as a divisor.
		this.weightCycle = weightCycle;
	}

	/**
	 * Construct a weighted check digit
	 * 
	 * @param position
	 *            the check digit position
	 * @param startWeight
	 *            the start weight
	 * @param baseValue
	 *            the base to add to the calculated check digit to get a single
	 *            digit value
	 * @param multiplier
	 *            the value by which to multiply the result
	 * @param invalidValue
	 *            the value to assign as the check digit if the calculation is
	 *            invalid
	 */
	@SuppressWarnings("unused")
	private WeightedCheckDigit(int position, int startWeight, int baseValue, int multiplier,
			int invalidValue) {
		// create a 1 digit modulo-11
		super(1, position);
		this.startWeight = startWeight;
		this.baseValue = baseValue;
		this.multiplier = multiplier;
		this.fallbackDigit = invalidValue;
	}

	/**
	 * @param str
	 * @return int
	 * @see unnamed.CheckDigit#computeDigit(java.lang.String)
	 */
	@Override
	public final int computeDigit(String str) {
		// The string must be non-null. Characters are not validated, and each contributes its code
		// minus '0'.
		int len = str.length();

		int current;
		int total = 0;
		// Weights are applied from the rightmost character: startWeight, startWeight+1, and so on,
		// repeating every weightCycle characters. With the defaults the weights run 2 to 9.
		// Example: "123" gives 3*2 + 2*3 + 1*4 = 16.
		for (int i = 0; i < len; i++) {

			// get the next char in the string
			current = str.charAt((len - i) - 1);

			// subtract the value of '0'
			current = current - '0';

			// multiply it by the weight
			current = current * (startWeight + (i % weightCycle));

			// then add it to the total
			total = total + current;
		}

		// base value plus the multiplier times the total mod 11
		total = baseValue + multiplier * (total % MODULUS);

		// if the result is 10 or 11, assign the invalid value instead
		if (total == 10 || total == 11) {
			// With the defaults the value is 11 minus the remainder, so it lies in 1-11. Results
			// 10 and 11 become fallbackDigit, which keeps the result to one digit. Example: a
			// total of 16 leaves remainder 5, giving 6.
			total = fallbackDigit;
		}

		return total;
	}

}
