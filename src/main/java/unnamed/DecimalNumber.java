package unnamed;

/**
 * Fixed-point number kept as a long unscaled value plus a count of fraction digits; unscaled 12345
 * with scale 2 prints as "123,45".
 */
public final class DecimalNumber {

	private static char DEFAULT_SEPARATOR = 44; // char code for ,

	private char separator = ',';

	private long unscaledValue;

	// number of fraction digits
	private int scale;

	private boolean forcePlus = false;

	/**
	 * Creates a number with a zero as the value.
	 */

	public DecimalNumber(long _unscaledValue) {
		unscaledValue = 0;
	}

	public DecimalNumber(long _unscaledValue, char _separator) {
		unscaledValue = _unscaledValue;
		separator = _separator;
	}

	/**
	 * Creates the number with a given string.
	 */
	private DecimalNumber(final String _num) {
		parse(_num);
	}

	/** 
	 * Creates the number with a string and the separator to be used.
	 */
	public DecimalNumber(final String _num, char _separator) {
		separator = _separator;
		parse(_num);
	}

	private void setForcePlusSign(boolean _forcePlus) {
		forcePlus = _forcePlus;
	}

	/** 
	 * Creates the number with a string holding the unscaled value and the scale to be used. 
	 */
	public DecimalNumber(final String _num, final int _scale) {
		// The string is taken as the unscaled digits as is: "+1250" with scale 2 is 12,50. A null
		// string also ends as DecimalException, because Long.parseLong rejects null.
		String num = _num;

		try {
			// A leading plus sign is stripped before parsing.
			if (num != null && num.startsWith("+")) {
				num = num.substring(1);
			}
			unscaledValue = Long.parseLong(num);
		} catch (NumberFormatException e) {
			throw new DecimalException("Number is not valid:" + num);
		}
		scale = _scale;
	}

	/**
	 * Null gives zero with scale 0; otherwise the scale is the number of characters after the
	 * single separator, so "12,50" gives unscaled 1250 and scale 2.
	 */
	private void parse(final String _num) {
		if (_num == null) {
			unscaledValue = 0;
			scale = 0;
			return;
		}

		String num = _num.trim();

		// e.g. 1,,00 is not valid 
		int x = num.indexOf(separator);

		// With no separator x is -1 and the whole string is searched, which cannot match.
		if (num.substring(x + 1).indexOf(separator) != -1) {
			throw new DecimalException("Number contains more than one decimal separator:" + num);
		}

		// e.g. 100, is not valid 
		if (x == num.length() - 1) {
			// An empty or blank string also ends here, since x and length - 1 are then both -1.
			throw new DecimalException("Number cannot end with a decimal separator:" + num);
		}

		String integerPart;

		// removes the separator and takes the digits after it as the scale
		if (x != -1) {
			integerPart = num.substring(0, x) + num.substring(x + 1, num.length());
			// Counted after trimming: "-1,5" gives x = 2 and scale 1.
			scale = num.length() - x - 1;
		} else {
			integerPart = num;
			scale = 0;
		}

		// Long.parseLong accepts only an optional sign and digits within the long range, so "1,-5"
		// (joined as "1-5") and too many digits are rejected here.
		try {
			// A leading plus sign is stripped before parsing.
			if (integerPart != null && integerPart.startsWith("+")) {
				integerPart = integerPart.substring(1);
			}
			unscaledValue = Long.parseLong(integerPart);
		} catch (NumberFormatException e) {
			throw new DecimalException("Number is not valid:" + num);
		}
	}

	/** 
	  * Obtain the scale.
	  */
	public final int getScale() {
		return scale;
	}

	/** Obtain the unscaled value.
	  */
	public final long getUnscaledValue() {
		return unscaledValue;
	}

	/** 
	  * Set the scale (number of decimals).
	  */
	public final void setScale(int _scale) {
		scale = _scale;
	}

	/** 
	  * Set the unscaled value.
	  */
	public final void setUnscaledValue(long _unscaledValue) {
		unscaledValue = _unscaledValue;
	}

	/** 
	  * Set the value.
	  */
	public final void setValue(String _num) {
		parse(_num);
	}

	/** 
	  * Gets the string value with the configured separator.
	  */
	@Override
	public final String toString() {
		return m_formatWith(separator);
	}

	/**
	 * Formats the number with a given separator.
	 */
	private String m_formatWith(char _separator) {

		// A zero or negative scale prints the raw unscaled value with no zeros added: 123 with
		// scale -2 prints "123".
		if (scale <= 0) {
			return "" + unscaledValue;
		}

		String fraction = (getFractionPart().equals("") ? "0" : getFractionPart());
		String integer = (getIntegerPart().equals("") ? "0" : getIntegerPart());

		return integer + _separator + fraction;
	}

	/**
	 * Formats the number with a dot as the separator.
	 */
	private String toDotString() {
		return m_formatWith('.');
	}

	/**
	 * Grouped en 3 digits.
	 * 
	 */
	public final String toGroupedString() {
		// Integer digits are grouped by three with '.', whatever the decimal separator: 1234567
		// with scale 2 gives "12.345,67".
		String groupedStringX = getIntegerPart();
		StringBuffer groupedString = new StringBuffer();

		int _groupOf = 3;
		int i = groupedStringX.length() - 1;
		int x = 0;

		// the digits are collected from the right and the buffer is reversed at the end
		while (i > _groupOf - 1) {

			for (x = 0; x < 3; x++) {
				groupedString.append(groupedStringX.charAt(i));
				i--;
			}

			// no group separator right after a sign
			if (groupedStringX.charAt(i) != '-' && groupedStringX.charAt(i) != '+') {
				groupedString.append(".");
			}
		}

		for (; i >= 0; i--) {
			groupedString.append(groupedStringX.charAt(i));
		}

		String fraction = getFractionPart();

		if (!fraction.equals("")) {
			return groupedString.reverse().toString() + separator + fraction;
		}

		return groupedString.reverse().toString();
	}

	/**
	 * Formats the number with _f fraction digits in a field of _i digits.
	 */
	private String formatFixed(final int _i, final int _f) {
		int check = 65535;

		// Fixed-width layout with no separator: trailing fraction zeros are dropped, the fraction
		// is padded right to _f and the whole is padded left to _i. Example: 12,50 with _i 6 and
		// _f 3 gives "012500". A sign counts in the width.
		String f = getFractionPart();

		// strips the trailing zeros of the fraction part
		if (f != null) {
			if (f.length() == 0) {
				// nothing to strip
			} else {
				StringBuffer buff = new StringBuffer(f.length());
				int i;

				// the headerWriten tells us wether we could start writing the body or not
				boolean headerWritten = false;

				for (i = f.length() - 1; i >= 0; i--) {
					final char ch = f.charAt(i);

					final boolean isZero = ch == '0' ? true : false;

					if (headerWritten == false) {
						headerWritten = isZero == false ? true : false;
					}

					if (headerWritten) {
						buff.append(ch);
					}
				}

				buff = buff.reverse();
				f = buff.toString();
			}
		}

		// Throws instead of rounding when nonzero fraction digits would not fit in _f.
		if (f.length() > _f) {
			throw new DecimalException("Trying to cut precision: some digits would be lost: " + this.toString());
		}

		f = TextUtils.padRight(f, '0', _f);

		String x = getIntegerPart();
		String result = x + f;

		if (result.length() > _i) {
			throw new DecimalException("Trying to cut precision: some digits would be lost: " + this.toString());
		}

		// N.B. positive numbers get a sign only when forcePlus is set
		if (result.startsWith("-")) {
			return "-" + TextUtils.padLeftChar(result.substring(1), '0', _i - 1);
		} else {

			if (forcePlus) {
				return "+" + TextUtils.padLeftChar(result, '0', _i - 1);
			} else {
				return TextUtils.padLeftChar(result, '0', _i);
			}
		}
	}

	/** 
	  * Format using an int and a fract part.
	  */
	private String formatFixedWith(final int _i, final int _f, final char _separator) {
		// Same checks and padding as formatFixed, with the trailing zeros stripped by TextUtils.
		String f = TextUtils.stripTrailingChar(getFractionPart(), '0');

		if (f.length() > _f) {
			throw new DecimalException("Trying to cut precision: some digits would be lost: " + this.toString());
		}

		f = TextUtils.padRight(f, '0', _f);

		String x = getIntegerPart();
		String result = x + f;

		if (result.length() > _i) {
			throw new DecimalException("Trying to cut precision: some digits would be lost: " + this.toString());
		}

		// N.B. positive numbers get a sign only when forcePlus is set
		if (result.startsWith("-")) {
			return "-" + TextUtils.padLeftChar(result.substring(1), '0', _i - 1);
		} else {
			if (forcePlus) {
				return "+" + TextUtils.padLeftChar(result, '0', _i - 1);
			} else {
				return TextUtils.padLeftChar(result, '0', _i);
			}
		}
	}

	/**
	 * Gets the number as a double.
	 */
	private Double toDouble() {
		return new Double(m_formatWith('.'));
	}

	/** Get the fractional part of the unscaled value. 
	  */

	private String getFractionPart() {
		// Absolute value padded left with zeros, then only the last scale digits are kept:
		// unscaled -5 with scale 3 gives "005".
		if (scale == 0) {
			return "";
		}

		String unscaledValue = null;
		long unscaledValuel = 0;

		if (this.unscaledValue < 0) {
			unscaledValuel = -this.unscaledValue;
			unscaledValue = "" + unscaledValuel;
		} else {
			unscaledValuel = this.unscaledValue;
			unscaledValue = "" + unscaledValuel;
		}

		String scale = TextUtils.padLeftChar(unscaledValue, '0', this.scale);
		return scale.substring(scale.length() - this.scale);
	}

	/** 
	  * Get the integer part of the unscaled value.
	  */
	private String getIntegerPart() {
		String signum = "";
		String unscaledValue = null;
		long unscaledValuel = 0;

		if (this.unscaledValue < 0) {
			unscaledValuel = -this.unscaledValue;
			unscaledValue = "" + unscaledValuel;
			signum = "-";
		} else {
			unscaledValuel = this.unscaledValue;
			unscaledValue = "" + unscaledValuel;
		}

		// Padding to scale + 1 keeps at least one integer digit: -5 with scale 3 gives "-0".
		String scale = TextUtils.padLeftChar(unscaledValue, '0', this.scale + 1);
		return signum + scale.substring(0, scale.length() - this.scale);
	}

	/**
	  * @see java.lang.Object#equals(Object)
	  */
	@Override
	public final boolean equals(final Object y) {
		if (this == y) {
			return true;
		}

		if (!(y instanceof DecimalNumber)) {
			return false;
		}

		final DecimalNumber other = (DecimalNumber) y;

		// Scale and separator both count, so 1,5 (15, scale 1) and 1,50 (150, scale 2) are not
		// equal.
		if (scale != other.scale) {
			return false;
		}

		if (separator != other.separator) {
			return false;
		}

		if (unscaledValue != other.unscaledValue) {
			return false;
		}

		return true;
	}

	/**
	  * @see java.lang.Object#hashCode()
	  */
	@Override
	public final int hashCode() {
		int result;

		// Folds the two halves of the long; hashCode uses the same three fields as equals and must
		// keep doing so.
		result = (int) (unscaledValue ^ (unscaledValue >>> 32));
		result = 29 * result + scale;
		result = 29 * result + separator;

		return result;
	}
}
