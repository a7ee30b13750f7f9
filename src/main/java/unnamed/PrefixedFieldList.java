package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A FieldList with a name and description prefix.
 */
public final class PrefixedFieldList extends FieldList {

    // ========================================================================
    //  Attributes
    // ========================================================================

    /** Name prefix.  */
    private String prefix;


    // ========================================================================
    //  Public Methods
    // ========================================================================

    /**
     * Returns a copy of the object.
     */
    private PrefixedFieldList copy() {
        PrefixedFieldList copy = null;

        try {
            // Keeps the handler below valid, as clone() declares no exception
            if (false) {
                throw new CloneNotSupportedException();
            }
            copy = (PrefixedFieldList) this.clone();
        }
        catch (CloneNotSupportedException e) {
            Logger2.getDefault()
                        .fatalWithCause("Erro no clone", e);
        }

        return copy;
    }


    /**
     * Sets the field prefix.
     */
    public void setPrefix(final String pPrefix) {
        // Kept for getFieldNames and pushed to every field; each entry must be a BaseField or the
        // cast below fails.
        prefix = pPrefix;

        BaseField elm;

        for (Iterator iter = fields.iterator(); iter.hasNext(); ) {
            elm = (BaseField) iter.next();
            elm.setNamePrefix(pPrefix);
        }
    }


    /**
     * Sets the descriptions prefix.
     */
    public void setDescriptionPrefix(final String pDescriptionPrefix) {
        // The description prefix lives only on the fields; the list itself does not keep it.
        BaseField elm;

        for (Iterator iter = fields.iterator(); iter.hasNext(); ) {
            elm = (BaseField) iter.next();
            elm.setDescriptionPrefix(pDescriptionPrefix);
        }
    }


    // ========================================================================
    //  Internal Methods
    // ========================================================================

    /**
     * Adds the element to the list.
     */
    private void addField(final BaseField elm) {
        super.addField(elm);
    }


    // ========================================================================
    //  Override Methods
    // ========================================================================


    /**
     * Returns a list with the prefixed names of the fields.
     */
    @Override
    public final List getFieldNames() {
        List result = new ArrayList();

        FieldDef elm;

        for (Iterator iter = fields.iterator(); iter.hasNext(); ) {
            elm = (FieldDef) iter.next();
            // prefix is null until setPrefix runs, and string concatenation then yields names like
            // "nullcity".
            result.add(prefix + elm.name);
        }

        return result;
    }


    /** 
     * Returns a list with the names of the fields, without prefix.
     */
    private List getRawNames() {
        List result = new ArrayList();

        FieldDef elm;

        for (Iterator iter = fields.iterator(); iter.hasNext(); ) {
            elm = (FieldDef) iter.next();
            result.add(elm.name);
        }

        return result;
    }


    /**
     * Clone.
     */
    @Override
    protected final Object clone() {
        // Each field is cloned rather than shared, so prefixes set on the copy leave the
        // original's fields untouched.
        PrefixedFieldList result = new PrefixedFieldList();

        result.prefix = prefix;
        result.fields = new ArrayList();

        FieldDef elm;

        for (Iterator iter = fields.iterator(); iter.hasNext(); ) {
            elm = (FieldDef) iter.next();
            result.fields.add(elm.clone());
        }

        return result;
    }

}
