package unnamed;

import org.jdom.Element;

/**
 * Fields in an interface are implicitly public, static and final, so the type names below are
 * constants.
 */
public interface FieldFormatter {
  // GENERIC CONSTANTS ---------------------------------------------------------

  // types
  public String FLAG = "flag";
  public String TEXT = "text";
  public String AMOUNT = "amount";
  public String NUMBER = "number";
  public String INTEGER = "integer";
  public String CHECK = "check";
  public String CODE = "code";
  public String DATE = "date";
  public String NIB = "nib";

  // DOM-LIKE METHOD INTERFACE -------------------------------------------------

  /**
   * Locates and formats a field.
   * @param context context of the field to locate and format
   * @param field field name and optional format parameters
   * @return formatted value.
   */
  public String formatElement(String context, Element field);

  // TYPE-BASED FORMATTING METHODS ---------------------------------------------

  public String formatText(String value, String align);

  /**
   * Width and precision are counts, not a format pattern string.
   */
  public String formatAmount(String value, int width, int precision);

  /**
   * Alignment is an int code here, unlike the String align of formatText.
   */
  public String formatNumber(String value, int width, int align);

  public String formatInteger(String value, int width, int align);
}
