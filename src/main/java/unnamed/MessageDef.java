package unnamed;

import org.jdom.Element;

public final class MessageDef extends MessageBlockDef
{
  private String code;
  private String version;
  private String extendsClass;
  private GroupFieldDef groupField;
  private int totalLength;
  private boolean strictLengthValidation = true;

  public MessageDef(Element element, String parentName)
  {
    super(element, parentName);

    this.code = element.getAttributeValue("code");
    this.version = element.getAttributeValue("version");
    if (element.getChild("group-field") != null)
    {
      this.groupField = new GroupFieldDef(element.getChild("group-field"));
    }
    this.totalLength = computeLength();
    if (element.getAttributeValue("strictLengthValidation") != null)
    {
      this.strictLengthValidation = element.getAttributeValue("strictLengthValidation").equals("true");
    }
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

  private int getTotalLength()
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
    StringUtil u = new StringUtil();
    if (this.groupField != null)
    {
      if (!params.toString().equals(""))
      {
        params.append(", ");
      }

      params.append("Collection ").append(StringUtil.uncapitalize(this.groupField.getName()));
    }

    return params.toString();
  }

  public final GroupFieldDef getGroupField()
  {
    return this.groupField;
  }

  private boolean isStrictLengthValidation()
  {
    return this.strictLengthValidation;
  }

  private String getExtendsClass()
  {
    return this.extendsClass;
  }
}
