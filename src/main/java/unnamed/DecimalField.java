package unnamed;

/**
 * The value is always a DecimalNumber, and every setter casts to it.
 */
public class DecimalField extends DecimalNumber2
{
    /**
     * Empty value field.
     * 
     * @param key Field key.
     */
    private DecimalField(String key)
    {
        super(key);
        // Starts at zero and leaves the separator to DecimalNumber's default.
        value = new DecimalNumber(0L);
    }

    /**
     * Empty value field with a custom decimal separator.
     * 
     * @param key Field key.
     * @param decimalSeparator Character used as decimal separator.
     */
    public DecimalField(String key, char decimalSeparator)
    {
        super(key);
        value = new DecimalNumber(0L, decimalSeparator);
    }

    /**
     * Empty value field using ',' as decimal separator and 2 decimals.
     * 
     * @param key Field key.
     * @param decimalSeparator Not used.
     * @param numberOfDecimals Not used.
     */
    public DecimalField(String key, char decimalSeparator, int numberOfDecimals)
    {
        // The value must exist before setDecimals runs, because setDecimals casts and changes it.
        // That is why the delegation comes first.
        this(key, ',');
        
        // The result is always ',' and two decimals, whatever the arguments are.
        this.setDecimals(2);
    }
    
    /**
     * Field with initial value in string format.
     * 
     * @param key Field key.
     * @param value Field value.
     * @param decimalSeparator Character used as decimal separator.
     */
    public DecimalField(String key, String value, char decimalSeparator)
    {
        super(key);
        this.value = new DecimalNumber(value, decimalSeparator);
    }
    
    /**
     * Field with initial value in string format.
     * 
     * @param key Field key.
     * @param value Field value.
     * @param decimals Number of decimals.
     */
    private DecimalField(String key, String value, int decimals)
    {
        super(key);
        this.value = new DecimalNumber(value, decimals);
    }
    
    
    /**
     * Setter method for the decimal places (number of decimals).
     * 
     * @param decimals Decimal places. 
     */
    @Override
    public final void setDecimals(int decimals)
    {
        ((DecimalNumber) value).setScale(decimals);
    }
    
    /**
     * Setter method for the value.
     * This value can be in integer format.
     * 
     * @param value Value to set.
     * @return Returns a value representation.
     */
    @Override
    final public Object setValue(int value)
    {
        // Widened to long, so int and long values share one path that sets the unscaled value.
        return setValue((long) value);
    }
    
    /**
     * Setter method for the value.
     * This value can be in long integer format.
     * 
     * @param value Value to set.
     * @return Returns a value representation.
     */
    @Override
    final public Object setValue(long value)
    {
        ((DecimalNumber) this.value).setUnscaledValue(value);
        // Returns the field's own DecimalNumber, so later setter calls change what callers already
        // hold.
        return this.value;
    }

    /**
     * Setter method for the value.
     * The value is set from its string representation.
     * 
     * @param value Value to set.
     * @return Returns a value representation.
     */
    @Override
    final public Object setText(Object value)
    {
        ((DecimalNumber) this.value).setValue(value.toString() );
        return this.value;
    }

    /**
     * Returns a string representation of this field.
     *  
     * @return A string representation of this object.
     */
    public String toFormattedString()
    {
        // Gives the same text as toString().
        return this.toString();
    }
}
