package unnamed;

import org.jdom.Element;

/**
 * Definition of a fixed-width field, read from a "field" element
 * (attributes name, length and type).
 */
public class FieldDefinition
{
  private String name;
  private int length;
  private String type;
  private String format;
  private boolean optional;
  private Validator mapping;

  public FieldDefinition(Element element)
  {
    this.name = element.getAttributeValue("name");
    this.length = Integer.parseInt(element.getAttributeValue("length").trim());
    this.type = element.getAttributeValue("type");
    this.format = element.getAttributeValue("format");
    this.optional = "true".equals(element.getAttributeValue("optional"));
    if (element.getChild("optional") != null)
    {
      this.mapping = new OptionalValidator(element.getChild("optional"), this);
    }
  }

  public final boolean isNumeric()
  {
    return FieldFormatter.NUMBER.equals(this.type) || FieldFormatter.INTEGER.equals(this.type);
  }

  public final boolean isFloat()
  {
    return FieldFormatter.AMOUNT.equals(this.type);
  }

  /**
   * @return the date format of a date field (attribute format)
   */
  public final String getFormat()
  {
    return this.format;
  }

  public final boolean isOptional()
  {
    return this.optional;
  }

  /**
   * @return the validator of the field's child element (optional), or null
   */
  public final Validator getMapping()
  {
    return this.mapping;
  }

  public final String getName()
  {
    return this.name;
  }

  public final int getLength()
  {
    return this.length;
  }

  public final boolean isDate()
  {
    return FieldFormatter.DATE.equals(this.type);
  }
}
