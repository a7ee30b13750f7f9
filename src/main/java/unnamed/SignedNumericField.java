/*
 * Defines a prefix-aware form field that accepts a plain number or, when the decimal flag is set,
 * a signed number, checked after the inherited validation. Only the five-argument public
 * constructor sets the flag; the no-argument one leaves it false and is what clone uses. Rendering
 * uses the "num" type through the inherited renderDefine, which applies the prefixes.
 */
package unnamed;

/**
 * A field that accepts a signed number as value.
 */
public final class SignedNumericField extends BaseField {

    // ========================================================================
    //  Attributes
    // ========================================================================

    /** Decimal place flag.*/
    private boolean decimal = false;


    // ========================================================================
    //  Constructors
    // ========================================================================

    /**
     * Constructor.
     */
    public SignedNumericField() {
    }

    /**
     * Constructor.
     */
    private SignedNumericField(final String pName, 
                               final String pLabel, 
                               final int pMaxLength) {
        super(pName, pLabel, pMaxLength);
    }

    /**
     * Constructor.
     */
    private SignedNumericField(final String pName,
                               final String pLabel,
                               final int pMaxLength,
                               final int pMinLength) {
        super(pName, pLabel, pMaxLength, pMinLength);
    }

    /**
     * Constructor.
     */
    public SignedNumericField(final String pName,
                               final String pLabel,
                               final int pMaxLength,
                               final boolean pOptional,
                               final boolean pDecimal) {
        super(pName, pLabel, pMaxLength, pOptional);

        decimal = pDecimal;
    }

    /**
     * Constructor.
     */
    private SignedNumericField(final String pName, 
                               final String pLabel, 
                               final int pMaxLength,
                               final int pMinLength,
                               final boolean pOptional) {
        super(pName, pLabel, pMaxLength, pMinLength, pOptional);
    }


    // ========================================================================
    //  Override Methods
    // ========================================================================

    /**
     * Validates the field.
     */
    @Override
    public final BeanSource validate(final FormData dr) {
        // Validate the basic parameters
        BeanSource errDesc = super.validate(dr);

        // The inherited validate has already restored the plain name, so the form value is read
        // under the prefixed name built here.
        String value = dr.getString(namePrefix + name);

        // Errors from the inherited checks are returned first; the numeric tests run only when
        // those passed.
        if (errDesc == null) {
            // A null or blank optional value is accepted before either numeric test.
            if ( (value == null || value.trim().equals("") ) && optional) {
                return null;
            }
            else if (!decimal && ! TextUtils.isNumeric(value)) {
                // Without the decimal flag the value must pass TextUtils.isNumeric; the error is
                // keyed by the prefixed name and uses the prefixed label.
                return new BeanSource(namePrefix + name, 
                                    descriptionPrefix + label + " deverá ser numérico");
            }
            else if (decimal && ! TextUtils.isSignedNumeric(value)) {
                // With the decimal flag, TextUtils.isSignedNumeric decides instead, with the same
                // error.
                return new BeanSource(namePrefix + name, 
                                    descriptionPrefix + label + " deverá ser numérico");
            }
        }

        return errDesc;
    }



    /**
     * Renders the element, inside a config list literal.
     */
    @Override
    public final String renderAsString(final String aName) {
        return super.renderDefine(aName, "num");
    }


    /**
     * Returns a copy of the current object.
     */
    @Override
    public final Object clone() {
        SignedNumericField result = new SignedNumericField();

        result.label = label;
        result.name = name;
        result.maxLength = maxLength;
        result.minLength = minLength;
        result.optional = optional;
        // The decimal flag is copied as well, which BaseField.clone would not do.
        result.decimal = decimal;
        result.descriptionPrefix = descriptionPrefix;
        result.namePrefix = namePrefix;

        return result;
    }
}
