package unnamed;

public final class GroupedCode extends FieldBase
{
	private static String separator = ".";

    public GroupedCode(String key, Object value)
    {
        super(key, value);
    }
    
    private GroupedCode(String key, long value)
    {
        super(key, value);
    }

    /**
     * Returns a string representation of this object, in groups of 3 characters separated by dots.
     * 
     * @return A string representation of this object.
     */
    public final String toDottedString()
    {
        // The value needs at least 15 characters or substring throws
        // StringIndexOutOfBoundsException. Characters after the 15th are dropped.
        String value = this.asString();

        StringBuffer sb = new StringBuffer();

        // Example: "123456789012345" becomes "123.456.789.012.345".
        sb.append( value.substring(0, 3) );
        sb.append(separator);
        sb.append(value.substring(3, 6) );
        sb.append(separator);
        sb.append(value.substring(6, 9) );
        sb.append(separator);
        sb.append(value.substring(9, 12) );
        sb.append(separator);
        sb.append(value.substring(12, 15) );
        
        return sb.toString();
    }

    /**
     * Returns a string representation of this object.
     * 
     * @param separator Separator between groups of 3 characters.
     * @return A string representation of this object.
     */
    public final String toGroupedString(String separator)
    {
        String value = this.asString();

        StringBuffer sb = new StringBuffer();

        sb.append( value.substring(0, 3) );
        sb.append(separator);
        sb.append(value.substring(3, 6) );
        sb.append(separator);
        sb.append(value.substring(6, 9) );
        sb.append(separator);
        sb.append(value.substring(9, 12) );
        sb.append(separator);
        sb.append(value.substring(12, 15) );
        
        return sb.toString();
    }
}
