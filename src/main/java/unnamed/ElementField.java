package unnamed;

import org.jdom.Element;

/**
 * A "groupBlock" of a message definition (MessageGenerator): a block of fields repeated up to maxOccurs times.
 */
public class ElementField extends MessageBlockDef
{
  private int maxOccurs = 1;

  public ElementField(Element element, String parentName)
  {
    super(element, parentName);
    if (element.getAttributeValue("maxOccurs") != null)
    {
      this.maxOccurs = Integer.parseInt(element.getAttributeValue("maxOccurs").trim());
    }
  }

  public final int getMaxOccurs()
  {
    return this.maxOccurs;
  }
}
