/*
 * Holds FieldDefs in insertion order and applies them together: name listing, validation and
 * concatenated define text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Container for a list of FieldDefs
 *
 */
public class FieldList {

    public FieldList() {;}

    public final void addField(FieldDef f) {
        fields.add(f);
    }

    protected List fields = new ArrayList();

    public List getFieldNames() {
        List fl = new ArrayList();
        for(Iterator i = fields.iterator();i.hasNext();) {
            FieldDef f = (FieldDef)i.next();
            fl.add(f.name);
        }
        return fl;
    }

    public BeanSource validate(FormData q) {
        BeanSource rv = null;
        // Stops at the first field returning a BeanSource, so the order of addField calls decides
        // which error is reported; null means all fields passed.
        for(Iterator i = fields.iterator();i.hasNext() && rv==null;) {
            FieldDef f = (FieldDef)i.next();
            rv = f.validate(q);
        }
        return rv;
    }
    
    public String renderAll(String prefix) {
        StringBuffer rslt = new StringBuffer();
        for(Iterator i=fields.iterator();i.hasNext();) {
            FieldDef f = (FieldDef)i.next();
            rslt.append(f.renderAsString(prefix));
            // Each define text already ends in a newline, so this adds a blank line between
            // fields.
            rslt.append("\n");
        }
        return rslt.toString();
    }
}
