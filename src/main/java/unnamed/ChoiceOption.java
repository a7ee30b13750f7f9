/*
 * Annotation holding one string value, with two mode constants, open and write.
 */
package unnamed;

public @interface ChoiceOption {

	public static final String MODE_OPEN = "O";
	public static final String MODE_WRITE = "W";

	public String value();
}
