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

  public FieldDefinition(Element element)
  {
    this.name = element.getAttributeValue("name");
    this.length = Integer.parseInt(element.getAttributeValue("length").trim());
    this.type = element.getAttributeValue("type");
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
