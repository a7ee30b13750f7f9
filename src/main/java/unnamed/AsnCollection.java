package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of the ASN.1 values made of other values (SET, SEQUENCE): holds them in order.
 */
public abstract class AsnCollection extends HtmlElement {

    private Vector<Source2> elements = new Vector<Source2>();

    protected void addElement(Source2 obj) {
        elements.addElement(obj);
    }

    public Enumeration getElements() {
        return elements.elements();
    }

    public int elementCount() {
        return elements.size();
    }
}
