package unnamed;

/**
 * The Class CaseKey.
 */
public class CaseKey {

    /**
     * Checks if is upper case.
     * 
     * @return true, if is upper case
     */
    private boolean isUpperCase() {
        return upperCase;
    }

    /**
     * Sets the upper case.
     * 
     * @param upperCase
     *            the new upper case
     */
    private void setUpperCase(boolean upperCase) {
        this.upperCase = upperCase;
    }

    /** The value. */
    protected String value = null;

    /** The upper case. */
    private boolean upperCase = false;

    /**
     * CaseKey Constructor.
     * 
     * @param value
     *            the value
     */
    public CaseKey(String value) {
        this.setValue(value);
    }

    /**
     * CaseKey Constructor.
     * 
     * @param value
     *            the value
     * @param uppercase
     *            the uppercase
     */
    public CaseKey(String value, boolean uppercase) {
        // The flag must be set before setValue, which reads it to decide whether to upper-case.
        this.upperCase = uppercase;
        this.setValue(value);
    }

    /**
     * Obtains the value of key.
     * 
     * @return the value
     */
    public final String getValue() {
        return this.value;
    }

    /**
     * Sets the value, upper-casing it unless the flag keeps its case.
     * 
     * @param value
     *            the new value
     */
    public final void setValue(String value) {
        // When the flag is false the value is stored upper-cased, so keys differing only in case
        // become equal; when true the value is kept as given. A null value throws
        // NullPointerException in the false case.
        if (!this.upperCase) {
            this.value = value.toUpperCase();
        } else {
            this.value = value;
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }

        if (!(obj instanceof CaseKey)) {
            return false;
        }

        // Both branches compare only the stored values; the flag of either key is not compared.
        if (this.upperCase) {
            return this.value.equals(((CaseKey) obj).value);
        } else {
            return this.value.equals(((CaseKey) obj).value);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        if (this.upperCase) {
            return value.hashCode();
        } else {
            // Hashes the upper-cased value, which matches the stored value whenever setValue did
            // the upper-casing.
            return value.toUpperCase().hashCode();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(this.value);

        return sb.toString();
    }

    /**
     * Sets the case flag and the value.
     * 
     * @param value
     *            the value
     * @param uppercase
     *            the uppercase
     */
    private void init(String value, boolean uppercase) {
        this.upperCase = uppercase;
        this.setValue(value);
    }
}
