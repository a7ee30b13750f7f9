package unnamed;

import org.jdom.Element;

/**
 * A "complexBlock" of a message definition (MessageGenerator): a block of fields.
 */
public class ComplexBlockDef extends MessageBlockDef
{
  public ComplexBlockDef(Element element, String parentName)
  {
    super(element, parentName);
  }
}
