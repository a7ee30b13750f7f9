/*
 * Puts typed getters over one abstract getValue lookup. Each getter fetches the raw value for a
 * key and passes it to a ListUtils2 conversion, optionally with a default and a format or
 * delimiter. Key listing comes from the abstract getKeyVector, and containsKey, containsValue,
 * filterKeys, getValueVector, hasValues and serialize are built on it, so a subclass supplies only
 * those two lookups. Dates default to the yyyy-MM-dd pattern and times to HH:mm:ss. toString
 * writes every key=value pair separated by semicolons and hides the value of keys ending in
 * password.
 */
package unnamed;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public abstract class TypedAccessor extends CaseKey {

  public TypedAccessor(String name) {
    super(name);
  }

  /**
   * keepCase is handed straight to CaseKey, and what it changes is decided there.
   */
  public TypedAccessor(String name, boolean keepCase) {
    super(name, keepCase);
  }

  /**
   * Uses Vector.contains on a fresh key vector, so the search is linear and based on equals. A
   * null key vector reports false.
   */
  public boolean containsKey(String key) {
    Vector keys = getKeyVector();
    if(keys == null)
      return false;
    else
      return keys.contains(key);
  }

  /**
   * Builds the whole value vector first and then searches it with equals. getValueVector gives
   * null when there are no keys, so an empty store reports false.
   */
  public boolean containsValue(Object value) {
    Vector values = getValueVector();
    if(values == null)
      return false;
    else
      return values.contains(value);
  }

  public final Boolean getBoolean(String key) {
    // Passes no default and no parse string, so the boxed result may be null. isTrue returns a
    // primitive instead.
    return ListUtils2.toBoolean(getValue(key), null, null);
  }

  private Boolean getBoolean(String key, String str) {
    return ListUtils2.toBoolean(getValue(key), null, str);
  }

  private Boolean getBoolean(String key, boolean value) {
    // The primitive default is autoboxed to a Boolean before the call.
    return ListUtils2.toBoolean(getValue(key), value, null);
  }

  private Boolean getBoolean(String key, boolean value, String str) {
    return ListUtils2.toBoolean(getValue(key), value, str);
  }

  private Boolean getBoolean(String key, Boolean value) {
    return ListUtils2.toBoolean(getValue(key), value, null);
  }

  private Boolean getBoolean(String key, Boolean value, String str) {
    return ListUtils2.toBoolean(getValue(key), value, str);
  }

  public final boolean isTrue(String key) {
    // Primitive form of getBoolean. What it returns for a missing or unparsable value is decided
    // by toBooleanValue when no default is given.
    return ListUtils2.toBooleanValue(getValue(key), null, null);
  }

  private boolean isTrue(String key, String str) {
    return ListUtils2.toBooleanValue(getValue(key), null, str);
  }

  public final boolean isTrue(String key, boolean value) {
    return ListUtils2.toBooleanValue(getValue(key), value, null);
  }

  /**
   * str is passed as the third argument, the same place where getBoolean passes its string.
   */
  public final boolean isTrue(String key, boolean value, String str) {
    return ListUtils2.toBooleanValue(getValue(key), value, str);
  }

  private boolean isTrue(String key, Boolean value) {
    return ListUtils2.toBoolean(getValue(key), value, null);
  }

  private boolean isTrue(String key, Boolean value, String str) {
    return ListUtils2.toBooleanValue(getValue(key), value, str);
  }

  private Byte getByte2(String key) {
    // The Byte conversion gets a null default, so a missing value comes back as null.
    return ListUtils2.toByte(getValue(key), null);
  }

  private Byte getByte(String key, byte value) {
    // Converts with no default, then falls back to the autoboxed primitive when the result is
    // null. The same pattern is repeated for Character, Double, Float, Integer, Long and Short.
    Byte valueObj = ListUtils2.toByte(getValue(key), null);
    return valueObj != null ? valueObj : value;
  }

  private Byte getByte(String key, Byte value) {
    return ListUtils2.toByte(getValue(key), value);
  }

  private byte getByte(String key) {
    return ListUtils2.toByteValue(getValue(key));
  }

  private byte getByte2(String key, byte value) {
    return ListUtils2.toByteValue(getValue(key), value);
  }

  private byte getByte2(String key, Byte value) {
    return ListUtils2.toByte(getValue(key), value);
  }

  private char getChar(String key) {
    return ListUtils2.toCharacterValue(getValue(key));
  }

  private char getChar(String key, char value) {
    return ListUtils2.toCharacterValue(getValue(key), value);
  }

  private char getChar(String key, Character value) {
    return ListUtils2.toCharacterValue(getValue(key), value);
  }

  private Character getCharacter(String key) {
    return ListUtils2.toCharacter(getValue(key), null);
  }

  private Character getCharacter(String key, char value) {
    Character valueObj = ListUtils2.toCharacter(getValue(key), null);
    // Character.valueOf supplies the fallback when the conversion gives null. For example, no
    // stored value with 'x' returns 'x'.
    return valueObj != null ? valueObj : Character.valueOf(value);
  }

  private Character getCharacter(String key, Character value) {
    return ListUtils2.toCharacter(getValue(key), value);
  }

  private char getChar2(String key) {
    return ListUtils2.toCharacterValue(getValue(key));
  }

  private char getChar2(String key, char value) {
    return ListUtils2.toCharacterValue(getValue(key), value);
  }

  private char getChar2(String key, Character value) {
    return ListUtils2.toCharacterValue(getValue(key), value);
  }

  private Class getClassValue(String key) {
    // toClass receives the raw value and an optional fallback Class.
    return ListUtils2.toClass(getValue(key), null);
  }

  private Class getClassValue(String key, Class value) {
    return ListUtils2.toClass(getValue(key), value);
  }

  public MutableDate getDate(String key) {
    // Delegates to the format-taking overload with yyyy-MM-dd, no default and no time part.
    MutableDate date = getDate(key, "yyyy-MM-dd");
    if(date == null)
      return null;
    else
      return date;
  }

  private MutableDate getDate(String key, boolean withTime) {
    return getDate(key, "yyyy-MM-dd", withTime);
  }

  public MutableDate getDate(String key, MutableDate value) {
    // Goes through getDate2, keeping the caller's default and the yyyy-MM-dd pattern, without a
    // time part.
    return getDate2(key, value, "yyyy-MM-dd");
  }

  public final MutableDate getDate(String key, MutableDate value, String str) {
    // str is used as the parse pattern, in the position that the other overloads name format.
    return getDate2(key, value, str);
  }

  private MutableDate getDate(String key, MutableDate value, boolean withTime) {
    return getDate(key, value, "yyyy-MM-dd", withTime);
  }

  private MutableDate getDate(String key, MutableDate value, boolean time,
      String str) {
    // Only reorders the arguments into the (default, format, withTime) overload.
    return getDate(key, value, str, time);
  }

  private MutableDate getDate2(String key) {
    // A null format leaves the choice of pattern to toDate, unlike getDate, which fixes
    // yyyy-MM-dd.
    return ListUtils2.toDate(getValue(key), null, null, false);
  }

  private MutableDate getDate2(String key, boolean withTime) {
    return ListUtils2.toDate(getValue(key), null, null, withTime);
  }

  private MutableDate getDate(String key, String format) {
    return ListUtils2.toDate(getValue(key), null, format, false);
  }

  private MutableDate getDate(String key, String format, boolean withTime) {
    return ListUtils2.toDate(getValue(key), null, format, withTime);
  }

  private MutableDate getDate2(String key, MutableDate value) {
    return ListUtils2.toDate(getValue(key), value, null, false);
  }

  private MutableDate getDate2(String key, MutableDate value, boolean withTime) {
    return ListUtils2.toDate(getValue(key), value, null, withTime);
  }

  public final MutableDate getDate2(String key, MutableDate value, String str) {
    return ListUtils2.toDate(getValue(key), value, str, false);
  }

  private MutableDate getDate(String key, MutableDate value, String format,
      boolean withTime) {
    return ListUtils2.toDate(getValue(key), value, format, withTime);
  }

  private Double getDouble(String key) {
    return ListUtils2.toDouble(getValue(key), null);
  }

  private Double getDouble(String key, double value) {
    Double valueObj = ListUtils2.toDouble(getValue(key), null);
    return valueObj != null ? valueObj : value;
  }

  private Double getDouble(String key, Double value) {
    return ListUtils2.toDouble(getValue(key), value);
  }

  private double getDouble2(String key) {
    return ListUtils2.toDoubleValue(getValue(key));
  }

  private double getDouble2(String key, double value) {
    return ListUtils2.toDoubleValue(getValue(key), value);
  }

  private double getDouble2(String key, Double value) {
    return ListUtils2.toDouble(getValue(key), value);
  }

  private Number getNumber(String key, Number value) {
    // The general numeric conversion, with no narrower type chosen.
    return ListUtils2.toNumber(getValue(key), value);
  }

  private Number getNumber(String key) {
    return ListUtils2.toNumber(getValue(key), null);
  }

  private File getFile(String key) {
    // The cast picks the toFile overload that takes a File default rather than the one that takes
    // a String.
    return ListUtils2.toFile(getValue(key), (File) null);
  }

  private File getFile(String key, String str) {
    // Here the String overload of toFile is chosen, with str as its second argument.
    return ListUtils2.toFile(getValue(key), str);
  }

  private File getFile(String key, File file) {
    return ListUtils2.toFile(getValue(key), file);
  }

  private Float getFloat(String key) {
    return ListUtils2.toFloat(getValue(key), null);
  }

  private Float getFloat(String key, float value) {
    Float valueObj = ListUtils2.toFloat(getValue(key), null);
    return valueObj != null ? valueObj : value;
  }

  private Float getFloat(String key, Float value) {
    return ListUtils2.toFloat(getValue(key), value);
  }

  private float getFloat2(String key) {
    return ListUtils2.toFloatValue(getValue(key));
  }

  private float getFloat2(String key, float value) {
    return ListUtils2.toFloatValue(getValue(key), value);
  }

  private float getFloat2(String key, Float value) {
    return ListUtils2.toFloat(getValue(key), value);
  }

  private Hashtable getHashtable(String key) {
    // Null delimiters and a null flag leave the parsing rules to toHashtable. getMap with only a
    // name in SettingsStore does the same.
    return ListUtils2.toHashtable(getValue(key), null, null, null);
  }

  private Hashtable getHashtable(String key, String str) {
    // With a single delimiter, true is passed as the flag. The four-argument overload that takes a
    // second String passes an element delimiter instead.
    return ListUtils2.toHashtable(getValue(key), null, str, true);
  }

  private Hashtable getHashtable(String key, String str, boolean b) {
    return ListUtils2.toHashtable(getValue(key), null, str, b);
  }

  private Hashtable getHashtable(String key, Hashtable value, String str) {
    return ListUtils2.toHashtable(getValue(key), value, str, true);
  }

  private Hashtable getHashtable(String key, Hashtable value, String str,
      boolean b) {
    return ListUtils2.toHashtable(getValue(key), value, str, b);
  }

  private Hashtable getHashtable(String key, Hashtable value, String str,
      String str1) {
    return ListUtils2.toHashtable(getValue(key), value, str, str1);
  }

  public final int getInt(String key) {
    // The primitive int conversion with no default. Its result for missing input is set by
    // toIntValue.
    return ListUtils2.toIntValue(getValue(key));
  }

  public final int getIntOrDefault(String key, int value) {
    // Performs the same conversion as getIntOrDefault2.
    return ListUtils2.toIntValue(getValue(key), value);
  }

  private int getInt(String key, Integer value) {
    return ListUtils2.toIntValue(getValue(key), value);
  }

  private Integer getInteger(String key) {
    return ListUtils2.toInteger(getValue(key), null);
  }

  private Integer getInteger(String key, int value) {
    Integer valueObj = ListUtils2.toInteger(getValue(key), null);
    return valueObj != null ? valueObj : value;
  }

  private Integer getInteger(String key, Integer value) {
    return ListUtils2.toInteger(getValue(key), value);
  }

  private int getIntValue(String key) {
    return ListUtils2.toIntValue(getValue(key));
  }

  public final int getIntOrDefault2(String key, int value) {
    return ListUtils2.toIntValue(getValue(key), value);
  }

  private int getIntValue(String key, Integer value) {
    return ListUtils2.toIntValue(getValue(key), value);
  }

  public Object getObject(String key) {
    // instantiate receives the raw value and, in the Class overload, the expected type. Passing
    // null here gives no type.
    return ListUtils2.instantiate(getValue(key), null);
  }

  private Object getObject(String key, Class value) {
    return ListUtils2.instantiate(getValue(key), value);
  }

  public Long getLong(String key) {
    return ListUtils2.toLong(getValue(key), null);
  }

  private Long getLong(String key, long value) {
    Long valueObj = ListUtils2.toLong(getValue(key), null);
    // The fallback is boxed with new Long, unlike the other primitive fallbacks, which autobox.
    return valueObj != null ? valueObj : new Long(value);
  }

  private Long getLong(String key, Long value) {
    return ListUtils2.toLong(getValue(key), value);
  }

  private long getLongValue(String key) {
    return ListUtils2.toLongValue(getValue(key));
  }

  public final long getLongOrDefault(String key, long value) {
    // The primitive long form with a caller default for when the conversion cannot produce a
    // value.
    return ListUtils2.toLongValue(getValue(key), value);
  }

  private long getLong2(String key, Long value) {
    return ListUtils2.toLong(getValue(key), value);
  }

  /**
   * This is the subclass's key source. containsKey, getValueVector and serialize treat a null
   * result as no keys.
   */
  public abstract Vector getKeyVector();

  public final Vector filterKeys(String s) {
    // Keeps the keys for which RegexMatcher.contains holds, in key-vector order. The result
    // vector's capacity is the full key count.
    RegexMatcher exactMatch=new RegexMatcher(s);
    Vector keys = getKeyVector();
    Vector list = new Vector(keys.size());
    for(Enumeration enumeration = keys.elements(); enumeration.hasMoreElements();) {
      String key = (String)enumeration.nextElement();
      if(exactMatch.contains(key))
        list.addElement(key);
    }

    return list;
  }

  private Short getShort(String key) {
    return ListUtils2.toShort(getValue(key), null);
  }

  private Short getShort(String key, short value) {
    Short valueObj = ListUtils2.toShort(getValue(key), null);
    return valueObj != null ? valueObj : value;
  }

  private Short getShort(String key, Short value) {
    return ListUtils2.toShort(getValue(key), value);
  }

  private short getShortValue(String key) {
    return ListUtils2.toShortValue(getValue(key));
  }

  private short getShortOrDefault(String key, short value) {
    return ListUtils2.toShortValue(getValue(key), value);
  }

  private short getShortValue(String key, Short value) {
    return ListUtils2.toShort(getValue(key), value);
  }

  public String getString(String key) {
    return ListUtils2.toText(getValue(key), null);
  }

  public String getString(String key, String value) {
    return ListUtils2.toText(getValue(key), value);
  }

  private MutableDate getTime(String key) {
    // Parses with HH:mm:ss and without the time flag.
    return getDate(key, "HH:mm:ss");
  }

  public final MutableDate getTime(String key, boolean millis) {
    // Parses with HH:mm:ss and withTime set to true.
    return getDate(key, "HH:mm:ss", true);
  }

  private MutableDate getTime(String key, TimeOfDay value) {
    // A TimeOfDay is accepted where getDate2 expects a MutableDate, so it serves as the default,
    // with the HH:mm:ss pattern.
    return getDate2(key, value, "HH:mm:ss");
  }

  private MutableDate getTime(String key, TimeOfDay value, boolean b) {
    return getDate(key, value, "HH:mm:ss", b);
  }

  public abstract Object getValue(String key);

  public final Object getValueOrDefault(String key, Object value) {
    // Only null triggers the default. A stored empty string or zero is returned unchanged.
    Object valObj = getValue(key);
    return valObj == null ? value : valObj;
  }

  public Vector getValueVector() {
    Vector keys = getKeyVector();
    // Returns null rather than an empty vector when there are no keys. Values line up index by
    // index with getKeyVector, and missing values appear as null entries.
    if(keys==null || keys.size()==0)
      return null;
    Vector values = new Vector(keys.size());
    for(Enumeration enumeration = keys.elements(); enumeration.hasMoreElements();)
      values.addElement(getValue((String)enumeration.nextElement()));

    return values;
  }

  public final Vector getVector(String key) {
    return ListUtils2.toVector(getValue(key), null, ",");
  }

  public final Vector getVector(String key, String delim) {
    return ListUtils2.toVector(getValue(key), null, delim);
  }

  public final Vector getVector(String key, Vector value) {
    return ListUtils2.toVector(getValue(key), value, ",");
  }

  private Vector getVector(String key, Vector value, String str) {
    return ListUtils2.toVector(getValue(key), value, str);
  }

  // Also true when there are no values to check at all.
  public boolean hasValues() {
    Vector values = getValueVector();
    if(values == null)
      return true;
    for(Enumeration enumeration = values.elements(); enumeration.hasMoreElements();) {
      Object val = enumeration.nextElement();
      // Plain values count when they are not null, and ListUtils2 wrappers count only when isNull
      // is false. For example, [null, a wrapper whose isNull is true] gives false, while [null,
      // "x"] gives true.
      if( !(val instanceof ListUtils2) && val!=null )
        return true;
      else
      if( val instanceof ListUtils2 && !((ListUtils2)val).isNull() )
        return true;
    }

    return false;
  }

  @Override
  public String toString() {
    // Keys appear in key-vector order. For example, keys a and userPassword give
    // a=...;userPassword=*.
    return serialize("=", ";");
  }

  /**
   * SettingsStore overrides this to sort its keys and hide any key containing a sensitive word.
   * This version keeps key-vector order and hides only keys ending in password, in any case.
   */
  public String serialize(String valueDelim, String attDelim) {
    Vector keys = getKeyVector();
    if(keys == null)
      return "";
    StringBufferWriter sb = new StringBufferWriter();
    for(Enumeration enumeration = keys.elements(); enumeration.hasMoreElements();) {
      String key = (String)enumeration.nextElement();
      // The buffer length marks the first pair, so the delimiter goes before each later pair.
      if(sb.length2() > 0)
        sb.append5(attDelim);
      sb.append5(key);
      sb.append5(valueDelim);
      // The key is lower-cased first, so "AdminPassword" is hidden. "passwordHint" is not, because
      // the check looks only at the end of the key.
      if( key.toLowerCase().endsWith("password") )
        sb.append5("*");
      else
        sb.append5(getString(key));
    }

    return sb.toString();
  }
}
