/*
 * Describes a field's labels, type, maximum length, pattern and constraint flags;
 * RequestBeanInterceptor reads some of these during validation.
 */
package unnamed;

public interface FieldDefinition2 {
	Integer getMaxLength();

	String getLabel();

	String getPrimaryLabel();

	String getSecondaryLabel();

	Class getType();

	String getPattern();

	String getMessageKey();

	boolean isRequired();

	boolean isNullable();

}
