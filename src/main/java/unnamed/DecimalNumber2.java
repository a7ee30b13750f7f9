package unnamed;

/**
 * Base class for a keyed field holding a decimal value.
 */
public abstract class DecimalNumber2 extends FieldBase {

    protected DecimalNumber2(String key) {
        super(key, null);
    }

    public abstract void setDecimals(int decimals);

    public abstract Object setValue(int value);

    public abstract Object setValue(long value);

    public abstract Object setText(Object value);

    /**
     * Returns the value as a string.
     */
    @Override
    public String toString() {
        return asString();
    }
}
