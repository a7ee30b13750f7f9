package unnamed;

/**
 * format amount to an Cell (&nbsp;-&nbsp;if required)
 *
 */
public final class AmountFormatter extends BaseFormatter {
	
	
	/**static AmountFormatter singleton 
	 */
	private static AmountFormatter instance;
	private static AmountFormatter getInstance() {
		if (instance==null) {
			instance=new AmountFormatter();
		}
		return instance;
	}
	
	/**
	 * default constructor, use default empty and separator cells
	 */
	public AmountFormatter() {
		this.setPadChar(emptyCellText);
		this.setNullDateText(separatorCellText);
	}
	
	/**
	 * format amount to an Cell (&nbsp;-&nbsp;if required)
	 * @param value
	 * @param max
	 * @param width
	 */
	@Override
	public final String formatAmount(String value,int max,int width) {
		// Blank input renders as padding; this check also guarantees that charAt(0) below has a
		// character to read.
		if (value.trim().equals("")) return padding(max);
		// A sign counts only as the very first character: a leading "+" is dropped, and spaces
		// after a "-" are removed.
		if (value.charAt(0)=='+') {
			value=value.substring(1);
		} else if (value.charAt(0)=='-')
			value="-"+value.substring(1).trim();
		// A lone sign leaves nothing after stripping, so it pads as well.
		if (value.trim().equals("")) return padding(max);
		DecimalNumber d = new DecimalNumber(value.trim(),width);
		// A zero amount renders as padding, not as a zero.
		if (d.getUnscaledValue()==0) return padding(max);
		return d.toGroupedString();
	}
	
	/**
	 * the cell to render when formatting an empty amount
	 */
	private static String emptyCellText = "&nbsp;";
	
	/**
	 * the cell to render in the place of an '-' separator
	 */
	private static String separatorCellText = "&nbsp;&nbsp;&nbsp;&nbsp;-&nbsp;&nbsp;-&nbsp;&nbsp;";
}
