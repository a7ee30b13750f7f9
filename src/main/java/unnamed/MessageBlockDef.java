package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jdom.Element;

/**
 * A block of fixed-width fields of a message definition (MessageGenerator): the "field" children of an element.
 */
public class MessageBlockDef
{
  private String name;
  private String description;
  private Collection fields = new ArrayList();
  private int fieldsLength;

  public MessageBlockDef(Element element, String parentName)
  {
    this.name = element.getAttributeValue("name") != null ? element.getAttributeValue("name") : parentName;
    this.description = element.getAttributeValue("description");
    for (Iterator i = element.getChildren("field").iterator(); i.hasNext();)
    {
      FieldDefinition field = new FieldDefinition((Element) i.next());
      this.fields.add(field);
      this.fieldsLength += field.getLength();
    }
  }

  public final String getName()
  {
    return this.name;
  }

  public final String getDescription()
  {
    return this.description;
  }

  public final Collection getFields()
  {
    return this.fields;
  }

  public final int getFieldsLength()
  {
    return this.fieldsLength;
  }

  public final int getLength()
  {
    return this.fieldsLength;
  }

  /**
   * @return the parameter list of a constructor taking the fields ("String name, String nif")
   */
  public String describe()
  {
    StringBuffer params = new StringBuffer();
    for (Iterator i = this.fields.iterator(); i.hasNext();)
    {
      if (params.length() > 0)
      {
        params.append(", ");
      }
      params.append("String ").append(BeanTextUtil.uncapitalize(((FieldDefinition) i.next()).getName()));
    }
    return params.toString();
  }
}
