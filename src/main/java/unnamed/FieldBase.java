package unnamed;

/**
 * Base class for a keyed field holding a value.
 */
public abstract class FieldBase {

    /** Field key. */
    protected String key;

    /** Field value. */
    protected Object value;

    protected FieldBase(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    protected FieldBase(String key, long value) {
        this(key, Long.valueOf(value));
    }

    /**
     * Returns the value as a string, or an empty string when there is no value.
     */
    public String asString() {
        return value == null ? "" : value.toString();
    }
}
