/*
 * Holds one news entry read from a JDOM element: an id, an enabled flag, the body text and an
 * optional pair of post and link values, each text wrapped in an XmlWriter. The no-argument
 * constructor leaves every field at its Java default, so enabled is false there while the XML
 * constructor defaults it to true.
 */
package unnamed;

import org.jdom.Attribute;
import org.jdom.DataConversionException;
import org.jdom.Element;

final public class NewsItem {
  private String id;
  private ParamWriter newsBody;
  private ParamWriter post;
  private ParamWriter link;
  private boolean enabled;

  private String getId() {
    return this.id;
  }

  public NewsItem() {
  }

  public NewsItem(Element xmlNews) throws DataConversionException {
    Attribute idAttr = xmlNews.getAttribute("id");
    if (idAttr != null) {
      this.id = idAttr.getValue();
    }
    Attribute enabledAttr = xmlNews.getAttribute("enabled");
    if (enabledAttr != null) {
      // JDOM throws DataConversionException when the attribute text cannot be read as a boolean,
      // and the constructor passes it on.
      this.enabled = enabledAttr.getBooleanValue();
    } else {
      this.enabled = true;
    }
    Element n = xmlNews.getChild("newsBody");
    if (n != null) {
      this.newsBody = new XmlWriter(n.getText());
      // href is only looked up inside newsBody; a missing post or link attribute hands null to
      // XmlWriter.
      Element h = n.getChild("href");
      if (h != null) {
        this.post = new XmlWriter(h.getAttributeValue("post"));
        this.link = new XmlWriter(h.getAttributeValue("link"));
      }
    }
  }

  private ParamWriter getNewsBody() {
    return this.newsBody;
  }

  private void setNewsBody(ParamWriter newsBody) {
    this.newsBody = newsBody;
  }

  private ParamWriter getPost() {
    return this.post;
  }

  private void setPost(ParamWriter post) {
    this.post = post;
  }

  private ParamWriter getLink() {
    return this.link;
  }

  private void setLink(ParamWriter link) {
    this.link = link;
  }

  private boolean isEnabled() {
    return this.enabled;
  }

  private void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
