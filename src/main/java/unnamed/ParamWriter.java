package unnamed;

/**
 * A text that takes named values: put replaces the name by the value
 * (or keeps it for the ${name} placeholders of a PlaceholderTemplate).
 */
public interface ParamWriter {

	public ParamWriter put(String name, String value);

	public ParamWriter put(String name, Object value);

	public ParamWriter appendFile(String text);

	public String rewind();
}
