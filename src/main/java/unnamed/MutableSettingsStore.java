/*
 * Adds write access to SettingsStore. Subclasses implement put over Object values and removeValue.
 * The private overloads box each primitive argument and forward it to that abstract put, so stores
 * only ever receive wrapper objects.
 */
package unnamed;

public abstract class MutableSettingsStore extends SettingsStore {

  protected MutableSettingsStore(String name, boolean ignored) {
    // The flag argument is ignored, and true is always passed on as keepCase.
    super(name, true);
  }

  protected MutableSettingsStore(String name) {
    super(name);
  }

  protected MutableSettingsStore() {
    super("NamedSetter");
  }

  public abstract Object removeValue(String key);

  private Object put(String key, boolean val) {
    return put(key, Boolean.valueOf(val));
  }

  private Object put(String key, byte val) {
    return put(key, Byte.valueOf(val));
  }

  private Object put(String key, char val) {
    return put(key, Character.valueOf(val));
  }

  private Object put(String key, double val) {
    return put(key, Double.valueOf(val));
  }

  private Object put(String key, float val) {
    return put(key, Float.valueOf(val));
  }

  private Object put(String key, int val) {
    return put(key, Integer.valueOf(val));
  }

  private Object put(String key, long val) {
    return put(key, new Long(val));
  }

  public abstract Object put(String key, Object val);

  private Object put(String key, short val) {
    return put(key, Short.valueOf(val));
  }
}
