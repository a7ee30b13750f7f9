/*
 * Defines a request or response message read from an XML element, on top of the field handling
 * inherited from MessageBlockDef. It adds a code, a version, an optional repeating group-field, a
 * strict-length flag and the name of the superclass for the generated class. Its total length is
 * the inherited field length plus the group's total length. describe extends the inherited
 * parameter text with a Collection parameter for the group.
 */
package unnamed;

import org.jdom.DataConversionException;
import org.jdom.Element;

public final class MessageDef extends MessageBlockDef
{
  private String code;
  private String version;
  private String extendsClass;
  private GroupFieldDef groupField;
  private int totalLength;
  /**
   * Starts true; when the attribute is present, only the exact text "true" keeps it true, so
   * "TRUE" or "yes" turns it off.
   */
  private boolean strictLengthValidation = true;

  public MessageDef(Element element, String parentName) throws DataConversionException
  {
    super(element, parentName);

    this.code = element.getAttributeValue("code");
    this.version = element.getAttributeValue("version");
    // Only the first "group-field" child is used.
    if (element.getChild("group-field") != null)
    {
      this.groupField = new GroupFieldDef(element.getChild("group-field"));
    }
    // This must run after groupField is set, or the group's length would be left out.
    this.totalLength = computeLength();
    if (element.getAttributeValue("strictLengthValidation") != null)
    {
      this.strictLengthValidation = element.getAttributeValue("strictLengthValidation").equals("true");
    }
    // An explicit "extends" attribute wins; otherwise an element named "request" gets
    // HostRequestImpl and any other name, such as "response", gets HostResponseImpl.
    String extendsAttr = element.getAttributeValue("extends");
    if (extendsAttr != null)
    {
      this.extendsClass = extendsAttr;
    }
    else if (element.getName().equals("request"))
    {
      this.extendsClass = "HostRequestImpl";
    }
    else
    {
      this.extendsClass = "HostResponseImpl";
    }
  }

  /**
   * For example, 40 characters of inherited fields plus a group total of 69 give 109.
   */
  private int computeLength()
  {
    int length = this.getFieldsLength();
    if (this.groupField != null)
    {
      length += this.groupField.getTotalLength();
    }
    return length;
  }

  public final String getCode()
  {
    return this.code;
  }

  public final String getVersion()
  {
    return this.version;
  }

  public int getTotalLength()
  {
    return this.totalLength;
  }

  public final boolean hasMoreEntries()
  {
    if (this.groupField == null)
    {
      return false;
    }
    else
    {
      return this.groupField.hasMoreEntries();
    }
  }

  @Override
  public final String describe()
  {
    StringBuffer params = new StringBuffer(super.describe());
    BeanTextUtil u = new BeanTextUtil();
    if (this.groupField != null)
    {
      // The separator is added only when the inherited text is not empty, so a message with no
      // plain fields gives just "Collection " followed by the group name.
      if (!params.toString().equals(""))
      {
        params.append(", ");
      }

      params.append("Collection ").append(BeanTextUtil.uncapitalize(this.groupField.getName()));
    }

    return params.toString();
  }

  public final GroupFieldDef getGroupField()
  {
    return this.groupField;
  }

  public boolean isStrictLengthValidation()
  {
    return this.strictLengthValidation;
  }

  public String getExtendsClass()
  {
    return this.extendsClass;
  }
}
