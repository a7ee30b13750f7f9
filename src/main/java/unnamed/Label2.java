/*
 * Annotation holding a single string value, kept only in class files by default.
 */
package unnamed;

public @interface Label2 {
	String value();
}
