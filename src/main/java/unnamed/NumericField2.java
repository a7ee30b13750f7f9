/*
 * Defines a form field whose value must pass TextUtils.isNumeric once the inherited checks
 * succeed, and which renders with the "num" type. Only the three-argument constructor is public,
 * so outside code can set only the name, label and maximum length.
 */
package unnamed;

public final class NumericField2 extends FieldDef {

    // ========================================================================
    //  Constructors
    // ========================================================================

    /**
     * Constructor.
     */
    public NumericField2(final String pName, 
                                final String pLabel, 
                                final int pMaxLength) {
        super(pName, pLabel, pMaxLength);
    }

    /**
     * Constructor.
     */
    private NumericField2(final String pName,
                                final String pLabel,
                                final int pMaxLength,
                                final int pMinLength) {
        super(pName, pLabel, pMaxLength, pMinLength);
    }

    /**
     * Constructor.
     */
    private NumericField2(final String pName,
                                final String pLabel,
                                final int pMaxLength,
                                final boolean optional) {
        super(pName, pLabel, pMaxLength, optional);
    }

    /**
     * Constructor.
     */
    private NumericField2(final String pName, 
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
    public final BeanSource validate(FormData dr) {
    
        // Validate the basic parameters
        BeanSource errDesc = super.validate(dr);
        
        // The value is read under the plain name, since this class has no prefix handling.
        String value = dr.getString(name);
    
        // An error from the inherited validation is returned as is, so the numeric test runs only
        // when that passed.
        if (errDesc == null) {
            // An optional field left null or blank is accepted without the numeric test; a
            // required blank value is still handed to isNumeric.
            if ( (value == null || value.trim().equals("") ) && optional) {
                return null;
            }
            else if (! TextUtils.isNumeric(value)) {
                return new BeanSource(name, label + " deverá ser numérico");
            }
        }
      
        return errDesc;
    }
    
   
    /** 
     * Renders the element, inside a config list literal.
     */
    @Override
    public final String renderAsString(String aname) {
        // Calls FieldDef's renderDefine directly, so the stored name and label are used.
        return super.renderDefine(aname, "num");
    }
}
