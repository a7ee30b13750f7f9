/*
 * Defines a form field whose name and label can each carry a prefix, applied only while validate
 * and renderDefine run. Both methods put the prefixed values into the inherited name and label
 * fields, delegate to the superclass, and restore the plain values in a finally block, so the
 * stored name and label stay unprefixed between calls. The prefixes start as empty strings, so the
 * superclass behaviour is unchanged until a setter is called.
 */
package unnamed;

/**
 * Base class for simple fields, offer the ability to set the name and
 * description prefix.
 */
public class BaseField extends FieldDef {

    // ========================================================================
    //  Attributes
    // ========================================================================

    /** Name prefix.  */
    protected String namePrefix = "";


    /** Description prefix. */
    protected String descriptionPrefix = "";


    // ========================================================================
    //  Constructors
    // ========================================================================

    /**
     * Constructor.
     */
    public BaseField() {
    }


    /**
     * Constructor.
     */
    public BaseField(final String pName,
                     final String pLabel,
                     final int pMaxLength) {
        super(pName, pLabel, pMaxLength);
    }


    /** 
     * Construtor.
     */
    public BaseField(final String pName,
                     final String pLabel,
                     final int pMaxLength,
                     final int pMinLength) {
        super(pName, pLabel, pMaxLength, pMinLength);
    }


    /**
     * Constructor.
     */
    public BaseField(final String pName,
                           final String pLabel,
                           final int pMaxLength,
                           final int pMinLength,
                           final boolean pOptional) {
        super(pName, pLabel, pMaxLength, pMinLength, pOptional);
    }


    /**
     * Constructor.
     */
    public BaseField(final String pName,
                           final String pLabel,
                           final int pMaxLength,
                           final boolean pOptional) {
        super(pName, pLabel, pMaxLength, pOptional);
    }


    // ========================================================================
    //  Public Methods
    // ========================================================================

    /**
     * Sets the field prefix.
     */
    public final void setNamePrefix(final String pPrefix) {
        // The prefix is only stored here; it takes effect on the next validate or renderDefine
        // call, which reads it at that moment.
        namePrefix = pPrefix;
    }


    /**
     * Sets the descriptions prefix.
     */
    public final void setDescriptionPrefix(final String pDescriptionPrefix) {
        descriptionPrefix = pDescriptionPrefix;
    }



    // ========================================================================
    //  Override Methods
    // ========================================================================

    /**
     * Validates the field.
     */
    @Override
    public BeanSource validate(final FormData dr) {
        String prevName = name;
        // Example: with namePrefix "addr." and name "city", the superclass looks up and reports
        // the field as "addr.city".
        name = namePrefix + name;

        String prevLabel = label;
        label = descriptionPrefix + label;

        try {
            return super.validate(dr);
        }
        finally {
            // Restoring inside finally keeps the unprefixed name even when the superclass throws;
            // otherwise a second call would prefix again, giving "addr.addr.city".
            name = prevName;
            label = prevLabel;
        }
    }


    /** 
     * Renders the field as a string definition.
     */
    @Override
    public String renderAsString(final String aName) {
        return renderDefine(aName, "string");
    }

    
    /**
     * Returns a string representation of the field.
     */
    @Override
    public final String renderDefine(final String aName, 
                                     final String pType) {
        String prevName = name;
        name = namePrefix + name;

        String prevLabel = label;
        label = descriptionPrefix + label;

        try {
            // This method is final, so subclasses that render through super.renderDefine with
            // another type, such as "num", still get both prefixes applied.
            return super.renderDefine(aName, pType);
        }
        finally {
            name = prevName;
            label = prevLabel;
        }
    }


    /**
     * Returns a copy of the current object.
     */
    @Override
    public Object clone() {
        // The copy is always a BaseField with every attribute copied, prefixes included, so a
        // subclass keeps its own type and extra state only by overriding this, as
        // SignedNumericField does.
        BaseField result = new BaseField();

        result.label = label;
        result.name = name;
        result.maxLength = maxLength;
        result.minLength = minLength;
        result.optional = optional;
        result.descriptionPrefix = descriptionPrefix;
        result.namePrefix = namePrefix;

        return result;
    }
}
