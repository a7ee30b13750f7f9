/*
 * Boxes primitive values and passes them, with a name, to the abstract set, returning whatever set
 * returns; subclasses supply set and getChar2.
 */
package unnamed;

/**
 * Sets values by name; primitive values are boxed before being passed to set.
 */

public abstract class NamedValueSetter extends TypedAccessor {

    protected NamedValueSetter() {
        // With no name given, the fixed name "NamedSetter" is passed to TypedAccessor.
        super("NamedSetter");
    }

    protected NamedValueSetter(String name) {
        super(name);
    }

    protected NamedValueSetter(String name, boolean freeNonBindedValues) {
        super(name, true);
    }

    public abstract Object getChar2(String valueName);

    private Object setBoolean(String valueName, boolean value) {
        return set(valueName, Boolean.valueOf(value));
    }

    private Object getByte(String valueName, byte value) {
        return set(valueName, Byte.valueOf(value));
    }

    private Object getChar(String valueName, char value) {
        return set(valueName, Character.valueOf(value));
    }

    private Object getDouble(String valueName, double value) {
        return set(valueName, Double.valueOf(value));
    }

    private Object getFloat(String valueName, float value) {
        return set(valueName, Float.valueOf(value));
    }

    private Object setInt(String valueName, int value) {
        return set(valueName, Integer.valueOf(value));
    }

    private Object setLong(String valueName, long value) {
        return set(valueName, new Long(value));
    }

    /**
     * Every boxing helper funnels through this method, so an implementation receives only wrapper
     * objects, never primitives.
     */
    public abstract Object set(String valueName, Object value);

    private Object getShort(String valueName, short value) {
        return set(valueName, Short.valueOf(value));
    }
}
