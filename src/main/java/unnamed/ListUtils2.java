/*
 * Converts loosely typed values into Booleans, number wrappers and primitives, characters,
 * classes, dates, files, tables and vectors, and wraps a subclass-supplied value so it can be read
 * through the same conversions. Each static family funnels its shorter overloads into one full
 * overload that checks in a fixed order: null returns the caller's default, an instance of the
 * target type is returned as is, and anything else is converted, usually from its trimmed
 * `toString()`. Primitive-default overloads first run the nullable conversion with a null default
 * and substitute their own default only when that yields null. Instance methods read `getValue2()`
 * on every call and pass it through the static conversions, while `equals`, `toString` and
 * `toPairString` combine it with the name from `getValue()`.
 */
package unnamed;

import java.io.File;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Subclasses must implement `getValue2()`; nothing here caches its result, so each instance
 * conversion sees the current value.
 */
public abstract class ListUtils2
extends CaseKey
{
  public static Boolean toBoolean(final Object object)
  {
    return toBoolean(object, (Boolean) null, null);
  }

  public static Boolean toBoolean(final Object object, final String toTrue)
  {
    return toBoolean(object, (Boolean) null, toTrue);
  }

  public static Boolean toBoolean(final Object object, final boolean defVal)
  {
    return toBoolean(object, defVal, null);
  }

  /**
   * The nullable conversion returns null only when object is null, so defVal is used only then; a
   * non-null string that is not "true" still yields FALSE rather than defVal.
   */
  public static Boolean toBoolean(final Object object, final boolean defVal, final String toTrue)
  {
    final Boolean booleanGC;

    if ((booleanGC = toBoolean(object, (Boolean) null, toTrue)) == null)
    {
      return defVal;
    }

    return booleanGC;
  }

  public static Boolean toBoolean(final Object object, final Boolean defVal)
  {
    return toBoolean(object, defVal, null);
  }

  /**
   * Checks run in order: null gives defVal, a Boolean is returned unchanged, and anything else is
   * compared as trimmed text.
   */
  public static Boolean toBoolean(final Object object, final Boolean defVal, final String toTrue)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof Boolean)
    {
      return (Boolean) object;
    }

    if (toTrue != null)
    {
      // With toTrue "yes", the input "  YES " trims to "YES", which matches ignoring case and
      // gives TRUE; any other text gives FALSE.
      return new Boolean(object.toString().trim().equalsIgnoreCase(toTrue));
    }

    // `Boolean(String)` is true only for "true" in any case, so " TRUE " gives true while "yes" or
    // "1" give false.
    return new Boolean(object.toString().trim());
  }

  public static boolean toBooleanValue(final Object object)
  {
    // Resolves to the `Boolean`-default overload, so a null object reaches `booleanValue()` on
    // null and throws NullPointerException.
    return toBooleanValue(object, null, null);
  }

  public static boolean toBooleanValue(final Object object, final String toTrue)
  {
    return toBooleanValue(object, null, toTrue);
  }

  public static boolean toBooleanValue(final Object object, final boolean toDefault)
  {
    return toBooleanValue(object, toDefault, null);
  }

  /**
   * The primitive default applies only when object is null; every other input yields a definite
   * Boolean from the full overload.
   */
  public static boolean toBooleanValue(final Object object, final boolean toDefault, final String toTrue)
  {
    final Boolean booleanGC;

    if ((booleanGC = toBoolean(object, (Boolean) null, toTrue)) == null)
    {
      return toDefault;
    }

    return booleanGC.booleanValue();
  }

  public static boolean toBooleanValue(final Object object, final Boolean toDefault)
  {
    return toBooleanValue(object, toDefault, null);
  }

  public static boolean toBooleanValue(final Object object, final Boolean toDefault, final String toTrue)
  {
    // If both object and toDefault are null, the unboxing throws NullPointerException.
    return toBoolean(object, toDefault, toTrue).booleanValue();
  }

  public static Byte toByte(final Object object)
  {
    return toByte(object, (Byte) null);
  }

  public static Byte toByte(final Object object, final byte defVal)
  {
    final Byte byteGC;

    if ((byteGC = toByte(object, (Byte) null)) == null)
    {
      return defVal;
    }

    return byteGC;
  }

  /**
   * Character input goes through `CharUtil.toByte`; other numbers are narrowed and anything else
   * is parsed as text.
   */
  public static Byte toByte(final Object object, final Byte defVal)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof Byte)
    {
      return (Byte) object;
    }

    if(object instanceof Character)
    {
      return new Byte(CharUtil.toByte(((Character) object).charValue()));
    }
    else if(object instanceof Number)
    {
      // `byteValue()` keeps the low eight bits, so an Integer 300 becomes 44 (300 − 256) without
      // any error.
      return new Byte(((Number) object).byteValue());
    }
    else
    {
      // String parsing is range-checked: "300" or "abc" throws NumberFormatException, unlike the
      // silent narrowing of Numbers above.
      return new Byte(object.toString().trim());
    }
  }

  /**
   * A null object throws NullPointerException here, because the nullable result is unboxed
   * directly.
   */
  public static byte toByteValue(final Object object)
  {
    return toByte(object, (Byte) null).byteValue();
  }

  public static byte toByteValue(final Object object, final byte toDefault)
  {
    final Byte byteGC;

    if ((byteGC = toByte(object, (Byte) null)) == null)
    {
      return toDefault;
    }

    return byteGC.byteValue();
  }

  public static byte toByteValue(final Object object, final Byte toDefault)
  {
    return toByte(object, toDefault).byteValue();
  }

  public static Character toCharacter(final Object object)
  {
    return toCharacter(object, (Character) null);
  }

  public static Character toCharacter(final Object object, final char defVal)
  {
    final Character characterGC;

    if ((characterGC = toCharacter(object, (Character) null)) == null)
    {
      return defVal;
    }

    return characterGC;
  }

  public static Character toCharacter(final Object object, final Character defVal)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof Character)
    {
      return (Character) object;
    }

    // Takes the first character of the untrimmed text, so "abc" gives 'a' and " a" gives a space;
    // an empty string throws StringIndexOutOfBoundsException.
    return new Character(object.toString().charAt(0));
  }

  public static char toCharacterValue(final Object object)
  {
    return toCharacter(object, (Character) null).charValue();
  }

  public static char toCharacterValue(final Object object, final char toDefault)
  {
    final Character characterGC;

    if ((characterGC = toCharacter(object, (Character) null)) == null)
    {
      return toDefault;
    }

    return characterGC.charValue();
  }

  public static char toCharacterValue(final Object object, final Character toDefault)
  {
    return toCharacter(object, toDefault).charValue();
  }

  public static Class toClass(final Object object)
  {
    return toClass(object, (Class) null);
  }

  public static Class toClass(final Object object, final Class defVal)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof Class)
    {
      return (Class) object;
    }

    try
    {
      // Non-Class input is treated as a fully qualified class name and loaded with
      // `Class.forName`.
      return Class.forName(object.toString());
    }
    catch (final ClassNotFoundException classNotFoundException)
    {
      // An unknown name surfaces as the unchecked WrappedRuntimeException, so callers need no
      // checked-exception handling.
      throw new WrappedRuntimeException(classNotFoundException);
    }
  }

  /**
   * Falls back to loading the class named by defVal only when the conversion yields null, which
   * happens only for a null object.
   */
  private static Class resolveClass(final Object object, final String defVal)
  {
    Class classDef;

    classDef = toClass(object, (Class) null);

    try
    {
      if (classDef == null)
      {
        classDef = Class.forName(defVal);
      }
    }
    catch (final ClassNotFoundException classNotFoundException)
    {
      throw new WrappedRuntimeException(classNotFoundException);
    }

    return classDef;
  }

  /**
   * These overloads fix the date-only pattern "yyyy-MM-dd"; the public `toDate` overloads pass a
   * null pattern unless one is given.
   */
  private static MutableDate toDate2(final Object object)
  {
    return toDate(object, (MutableDate) null, "yyyy-MM-dd", false);
  }

  private static MutableDate toDate2(final Object object, final boolean lenient2)
  {
    return toDate(object, (MutableDate) null, "yyyy-MM-dd", lenient2);
  }

  private static MutableDate toDate2(final Object object, final MutableDate mutableDate)
  {
    return toDate(object, mutableDate, "yyyy-MM-dd", false);
  }

  private static MutableDate toDate2(final Object object, final MutableDate mutableDate, final boolean lenient2)
  {
    return toDate(object, mutableDate, "yyyy-MM-dd", lenient2);
  }

  public static MutableDate toDate(final Object object)
  {
    return toDate(object, (MutableDate) null, (String) null, false);
  }

  public static MutableDate toDate(final Object object, final boolean lenient2)
  {
    return toDate(object, (MutableDate) null, (String) null, lenient2);
  }

  public static MutableDate toDate(final Object object, final String datePattern)
  {
    return toDate(object, (MutableDate) null, datePattern, false);
  }

  public static MutableDate toDate(final Object object, final String datePattern, final boolean lenient2)
  {
    return toDate(object, (MutableDate) null, datePattern, lenient2);
  }

  public static MutableDate toDate(final Object object, final MutableDate mutableDate)
  {
    return toDate(object, mutableDate, null, false);
  }

  public static MutableDate toDate(final Object object, final MutableDate mutableDate, final boolean lenient2)
  {
    return toDate(object, mutableDate, null, lenient2);
  }

  public static MutableDate toDate(final Object object, final MutableDate mutableDate, final String datePattern)
  {
    return toDate(object, mutableDate, datePattern, false);
  }

  /**
   * Full date conversion; every other date overload, including the time overloads, ends here with
   * its own pattern and leniency.
   */
  public static MutableDate toDate(final Object object,
                                   final MutableDate mutableDate,
                                   final String datePattern,
                                   final boolean lenient2)
  {
    if (object == null)
    {
      return mutableDate;
    }

    if (object instanceof MutableDate)
    {
      // An incoming MutableDate is not copied: its pattern and leniency are overwritten in place,
      // so the caller's object changes too, and a null datePattern is written through as well.
      final MutableDate mutableDate2;

      (mutableDate2 = (MutableDate) object).setPattern(datePattern);
      mutableDate2.setLenient2(lenient2);

      return mutableDate2;
    }

    // Timestamp is a subclass of Date, so this check must come before the Date check or timestamps
    // would reach the Date constructor instead.
    if (object instanceof Timestamp)
    {
      return new MutableDate((Timestamp) object, datePattern, lenient2);
    }

    if (object instanceof Date)
    {
      return new MutableDate((Date) object, datePattern, lenient2);
    }

    // Any other object is handed to MutableDate as text, together with the pattern and leniency
    // that govern how it is read.
    return new MutableDate(object.toString(), datePattern, lenient2);
  }

  public static Double toDouble(final Object object)
  {
    return toDouble(object, (Double) null);
  }

  public static Double toDouble(final Object object, final double defVal)
  {
    final Double doubleGC;

    if ((doubleGC = toDouble(object, (Double) null)) == null)
    {
      return defVal;
    }

    return doubleGC;
  }

  public static Double toDouble(final Object object, final Double defVal)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof Double)
    {
      return (Double) object;
    }

    if (object instanceof Number)
    {
      // Any Number widens or converts via `doubleValue()`; a Long above 2^53 can lose its lowest
      // digits.
      return new Double(((Number) object).doubleValue());
    }
    else
    {
      // `Double(String)` accepts forms such as "1e3" (1000.0) and "NaN", and throws
      // NumberFormatException on other text.
      return new Double(object.toString().trim());
    }
  }

  public static double toDoubleValue(final Object object)
  {
    return toDouble(object, (Double) null).doubleValue();
  }

  public static double toDoubleValue(final Object object, final double toDefault)
  {
    final Double doubleGC;

    if ((doubleGC = toDouble(object, (Double) null)) == null)
    {
      return toDefault;
    }

    return doubleGC.doubleValue();
  }

  public static double toDoubleValue(final Object object, final Double toDefault)
  {
    return toDouble(object, toDefault).doubleValue();
  }

  public static Number toNumber(final Object object)
  {
    return toNumber(object, (Number) null);
  }

  /**
   * Numbers pass through with their original type; only non-numeric objects are parsed.
   */
  public static Number toNumber(final Object object, final Number defVal)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof Number)
    {
      return (Number) object;
    }
    else
    {
      try
      {
        // Parsing uses the default locale's format, so "1,234.5" gives 1234.5 in an English
        // locale; the result is a Long for whole values, otherwise a Double, and parsing stops at
        // the first character it cannot read, so "12abc" gives 12.
        return NumberFormat.getInstance().parse(
                                          object.toString().trim());
      }
      catch (final ParseException parseException)
      {
        throw new WrappedRuntimeException(parseException);
      }
    }
  }

  public static File toFile(final Object object)
  {
    return toFile(object, (File) null);
  }

  public static File toFile(final Object object, final String fileName)
  {
    // The default File is built before object is examined, so a null fileName throws
    // NullPointerException even when object is non-null.
    return toFile(object, new File(fileName));
  }

  public static File toFile(final Object object, final File defVal)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof File)
    {
      return (File) object;
    }

    // Any non-File object is used as a path through its `toString()`, without trimming.
    return new File(object.toString());
  }

  public static Float toFloat(final Object object)
  {
    return toFloat(object, (Float) null);
  }

  public static Float toFloat(final Object object, final float defVal)
  {
    final Float floatGC;

    if ((floatGC = toFloat(object, (Float) null)) == null)
    {
      return defVal;
    }

    return floatGC;
  }

  public static Float toFloat(final Object object, final Float defVal)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof Float)
    {
      return (Float) object;
    }

    if (object instanceof Number)
    {
      // Converting a Double to float can lose precision or overflow to infinity, e.g. 1e40 becomes
      // Infinity.
      return new Float(((Number) object).floatValue());
    }
    else
    {
      // Text is trimmed and parsed; unparseable text throws NumberFormatException.
      return new Float(object.toString().trim());
    }
  }

  public static float toFloatValue(final Object object)
  {
    return toFloat(object, (Float) null).floatValue();
  }

  public static float toFloatValue(final Object object, final float toDefault)
  {
    final Float floatGC;

    if ((floatGC = toFloat(object, (Float) null)) == null)
    {
      return toDefault;
    }

    return floatGC.floatValue();
  }

  public static float toFloatValue(final Object object, final Float toDefault)
  {
    return toFloat(object, toDefault).floatValue();
  }

  public static Hashtable toHashtable(final Object object)
  {
    return toHashtable(object, null, null, null);
  }

  public static Hashtable toHashtable(final Object object,
                                      final String valueSplit)
  {
    // Defaults trimTokens to true and passes valueSplit on as the value separator.
    return toHashtable(object, (Hashtable) null, valueSplit, true);
  }

  public static Hashtable toHashtable(final Object object,
                                      final String valueSplit,
                                      final boolean trimTokens)
  {
    return toHashtable(object, (Hashtable) null, valueSplit, trimTokens);
  }

  public static Hashtable toHashtable(final Object object,
                                      final Hashtable defVal,
                                      final String valueSplit)
  {
    return toHashtable(object, defVal, valueSplit, true);
  }

  public static Hashtable toHashtable(final Object object,
                                      final Hashtable defVal,
                                      final String valueSplit,
                                      final boolean trimTokens)
  {
    // Both branches call the overload whose third argument is the list separator, passing null
    // there and valueSplit as the value separator.
    if (trimTokens)
    {
      return toHashtable(object, defVal, null, valueSplit);
    }

    return toHashtable(object, defVal, null, valueSplit);
  }

  public static Hashtable toHashtable(final Object object,
                                      final Hashtable defVal,
                                      final String listSeparator,
                                      final String valueSplit)
  {
    if (object == null)
    {
      return defVal;
    }

    // An existing Hashtable is returned as the same instance; any other object is parsed from its
    // `toString()` by `PoolStats.parse`.
    if (object instanceof Hashtable)
    {
      return (Hashtable) object;
    }

    return PoolStats.parse(object.toString(), listSeparator, valueSplit);
  }

  public static Integer toInteger(final Object object)
  {
    return toInteger(object, (Integer) null);
  }

  public static Integer toInteger(final Object object, final int defVal)
  {
    final Integer integerGC;

    if ((integerGC = toInteger(object, (Integer) null)) == null)
    {
      return defVal;
    }

    return integerGC;
  }

  /**
   * Same null, pass-through, narrow, then parse order as the other numeric conversions.
   */
  public static Integer toInteger(final Object object, final Integer defVal)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof Integer)
    {
      return (Integer) object;
    }

    if (object instanceof Number)
    {
      // `intValue()` truncates and wraps: a Double 3.9 gives 3, and a Long 4294967301 (2^32 + 5)
      // gives 5.
      return new Integer(((Number) object).intValue());
    }
    else
    {
      // Text such as " 42 " is trimmed and gives 42; decimals such as "4.2" throw
      // NumberFormatException.
      return new Integer(object.toString().trim());
    }
  }

  public static int toIntValue(final Object object)
  {
    return toInteger(object, (Integer) null).intValue();
  }

  public static int toIntValue(final Object object, final int toDefault)
  {
    final Integer integerGC;

    if ((integerGC = toInteger(object, (Integer) null)) == null)
    {
      return toDefault;
    }

    return integerGC.intValue();
  }

  public static int toIntValue(final Object object, final Integer toDefault)
  {
    return toInteger(object, toDefault).intValue();
  }

  private static Object instantiate(final Object object)
  {
    return instantiate(object, null);
  }

  /**
   * Creates an object through the no-argument constructor of the class that object names, or of
   * toDefault when object is null.
   */
  public static Object instantiate(final Object object, final Class toDefault)
  {
    try
    {
      if (object == null)
      {
        if (toDefault == null)
        {
          // With neither a value nor a default class, there is nothing to create, so null is
          // returned instead of throwing.
          return null;
        }

        return toDefault.newInstance();
      }

      // An unknown class name throws WrappedRuntimeException from `toClass` before `newInstance`
      // is reached.
      return toClass(object, (Class) null).newInstance();
    }
    catch (final InstantiationException instantiationException)
    {
      // Only the message is kept; the original exception is not attached as a cause.
      throw new IllegalArgumentException(instantiationException.
                                         getMessage());
    }
    catch (final IllegalAccessException illegalAccessException)
    {
      throw new IllegalArgumentException(illegalAccessException.
                                         getMessage());
    }
  }

  public static Long toLong(final Object object)
  {
    return toLong(object, (Long) null);
  }

  public static Long toLong(final Object object, final long defVal)
  {
    final Long longGC;

    if ((longGC = toLong(object, (Long) null)) == null)
    {
      // Unlike the other primitive-default overloads, this one boxes the default explicitly; the
      // result is the same.
      return new Long(defVal);
    }

    return longGC;
  }

  public static Long toLong(final Object object, final Long defVal)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof Long)
    {
      return (Long) object;
    }

    if (object instanceof Number)
    {
      // `longValue()` truncates fractions, so a Double 7.8 gives 7.
      return new Long(((Number) object).longValue());
    }
    else
    {
      return new Long(object.toString().trim());
    }
  }

  public static long toLongValue(final Object object)
  {
    return toLong(object, (Long) null).longValue();
  }

  public static long toLongValue(final Object object, final long toDefault)
  {
    final Long longGC;

    if ((longGC = toLong(object, (Long) null)) == null)
    {
      return toDefault;
    }

    return longGC.longValue();
  }

  public static long toLongValue(final Object object, final Long toDefault)
  {
    return toLong(object, toDefault).longValue();
  }

  public static Short toShort(final Object object)
  {
    return toShort(object, (Short) null);
  }

  public static Short toShort(final Object object, final short defVal)
  {
    final Short shortGC;

    if ((shortGC = toShort(object, (Short) null)) == null)
    {
      return defVal;
    }

    return shortGC;
  }

  public static Short toShort(final Object object, final Short defVal)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof Short)
    {
      return (Short) object;
    }

    if (object instanceof Number)
    {
      // `shortValue()` keeps the low 16 bits, so an Integer 70000 gives 4464 (70000 − 65536).
      return new Short(((Number) object).shortValue());
    }
    else
    {
      return new Short(object.toString().trim());
    }
  }

  public static short toShortValue(final Object object)
  {
    return toShort(object, (Short) null).shortValue();
  }

  public static short toShortValue(final Object object, final short toDefault)
  {
    final Short shortGC;

    if ((shortGC = toShort(object, (Short) null)) == null)
    {
      return toDefault;
    }

    return shortGC.shortValue();
  }

  public static short toShortValue(final Object object, final Short toDefault)
  {
    return toShort(object, toDefault).shortValue();
  }

  public static String toText(final Object object)
  {
    return toText(object, null);
  }

  /**
   * Unlike the numeric conversions, text is returned untrimmed.
   */
  public static String toText(final Object object, final String defVal)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof String)
    {
      return (String) object;
    }

    return object.toString();
  }

  /**
   * These time overloads fix the pattern "HH:mm:ss"; a TimeOfDay default is passed where a
   * MutableDate is expected.
   */
  private static MutableDate toTime(final Object object)
  {
    return toDate(object, (MutableDate) null, "HH:mm:ss", false);
  }

  private static MutableDate toTime(final Object object, final boolean lenient2)
  {
    return toDate(object, (MutableDate) null, "HH:mm:ss", lenient2);
  }

  private static MutableDate toTime(final Object object, final TimeOfDay timeOfDay)
  {
    return toDate(object, timeOfDay, "HH:mm:ss", false);
  }

  private static MutableDate toTime(final Object object, final TimeOfDay timeOfDay, final boolean lenient2)
  {
    return toDate(object, timeOfDay, "HH:mm:ss", lenient2);
  }

  public static Vector toVector(final Object object)
  {
    return toVector(object, (Vector) null, ",");
  }

  public static Vector toVector(final Object object, final String valueSplit)
  {
    return toVector(object, (Vector) null, valueSplit);
  }

  public static Vector toVector(final Object object, final Vector defVal)
  {
    return toVector(object, defVal, ",");
  }

  /**
   * Null returns defVal, an existing Vector is returned as the same instance, and other objects
   * are split by `ProcessRunner2.tokenize` on valueSplit, which the shorter overloads set to ",".
   */
  public static Vector toVector(final Object object,
                                final Vector defVal,
                                final String valueSplit)
  {
    if (object == null)
    {
      return defVal;
    }

    if (object instanceof Vector)
    {
      return (Vector) object;
    }

    return ProcessRunner2.tokenize(object.toString(), valueSplit);
  }

  /**
   * Both constructors pass the name, and the flag in the second one, straight to CaseKey.
   */
  protected ListUtils2(final String name)
  {
    super(name);
  }

  protected ListUtils2(final String name, final boolean null1)
  {
    super(name, null1);
  }

  @Override
  public int hashCode()
  {
    return super.hashCode();
  }

  @Override
  public boolean equals(final Object object)
  {
    if(object == null)
    {
      return false;
    }
    
    if(!(object instanceof ListUtils2))
    {
      return super.equals(object);
    }

    final Object value1, value2;
    
    value1 = getValue2();
    value2 = ((ListUtils2) object).getValue2();

    if (value1 == null &&
    	 value2 != null)
    {
      return false;
    }

    if (value1 != null &&
        value2 == null)
    {
      return false;
    }

    // Both values are null here, since the mixed cases returned above, and two null values count
    // as equal.
    if (value1 == null)
    {
      return true;
    }

    // Delegates to the value's own equals, so an Integer 1 and a Long 1 are not equal.
    return value1.equals(value2);
  }

  /**
   * These private wrappers each read `getValue2()` afresh and apply the matching static conversion
   * with a null or given default.
   */
  private Boolean toBoolean()
  {
    return toBoolean(getValue2(), (Boolean) null, null);
  }

  private Boolean toBoolean(final String forTrue)
  {
    return toBoolean(getValue2(), (Boolean) null, forTrue);
  }

  /**
   * Returns the `toBoolean` result for the current value, with defaultVal used only when that
   * value is null.
   */
  private Boolean setUpperCase(final boolean defaultVal)
  {
    return toBoolean(getValue2(), defaultVal, null);
  }

  private Boolean toBoolean(final boolean defaultVal, final String forTrue)
  {
    return toBoolean(getValue2(), defaultVal, forTrue);
  }

  private Boolean toBoolean(final Boolean defaultVal)
  {
    return toBoolean(getValue2(), defaultVal, null);
  }

  private Boolean toBoolean(final Boolean defaultVal, final String forTrue)
  {
    return toBoolean(getValue2(), defaultVal, forTrue);
  }

  private boolean toBooleanValue()
  {
    return toBooleanValue(getValue2(), null, null);
  }

  private boolean toBooleanValue(final String forTrue)
  {
    return toBooleanValue(getValue2(), null, forTrue);
  }

  private boolean toBooleanValue(final boolean defaultVal)
  {
    return toBooleanValue(getValue2(), defaultVal, null);
  }

  private boolean toBooleanValue(final boolean defaultVal, final String forTrue)
  {
    return toBooleanValue(getValue2(), defaultVal, forTrue);
  }

  private Byte toByte()
  {
    return toByte(getValue2(), (Byte) null);
  }

  private Byte toByte(final Byte defaultVal)
  {
    return toByte(getValue2(), defaultVal);
  }

  private byte toByteValue()
  {
    // A null value throws NullPointerException through the single-argument static overload.
    return toByteValue(getValue2());
  }

  private byte toByteValue(final byte defaultVal)
  {
    return toByteValue(getValue2(), defaultVal);
  }

  private Character toCharacter()
  {
    return toCharacter(getValue2(), (Character) null);
  }

  private Character toCharacter(final Character defaultVal)
  {
    return toCharacter(getValue2(), defaultVal);
  }

  private char toCharacterValue()
  {
    return toCharacterValue(getValue2());
  }

  private char toCharacterValue(final char defaultVal)
  {
    return toCharacterValue(getValue2(), defaultVal);
  }

  private Class toClass()
  {
    return toClass(getValue2(), (Class) null);
  }

  private Class toClass(final Class defaultVal)
  {
    return toClass(getValue2(), defaultVal);
  }

  private MutableDate toDate()
  {
    // Reads the value as a date-only "yyyy-MM-dd" date, while `toDate2` and `isUpperCase` below
    // pass a null pattern.
    return toDate(getValue2(), (MutableDate) null, "yyyy-MM-dd", false);
  }

  private MutableDate toDate(final MutableDate defaultVal)
  {
    return toDate(getValue2(), defaultVal, "yyyy-MM-dd", false);
  }

  private MutableDate toDate2(final MutableDate defaultVal)
  {
    return toDate(getValue2(), defaultVal, null, false);
  }

  private MutableDate toDate(final MutableDate defaultVal, final String dateFormat)
  {
    // The pattern passed on is null, the same as in `toDate2`.
    return toDate(getValue2(), defaultVal, null, false);
  }

  private MutableDate toDate(final MutableDate defaultVal,
                             final String datePattern,
                             final boolean lenient)
  {
    return toDate(getValue2(), defaultVal, datePattern, lenient);
  }

  private MutableDate isUpperCase()
  {
    return toDate(getValue2(), (MutableDate) null, (String) null, false);
  }

  private Double toDouble() {
    return toDouble(getValue2(), (Double) null);
  }
  private Double toDouble(Double val)
  {
    return toDouble(getValue2(), val);
  }

  /**
   * Public accessor; a null value throws NullPointerException and unparseable text throws
   * NumberFormatException.
   */
  public final double toDoubleValue()
  {
    return toDoubleValue(getValue2());
  }

  private double toDoubleValue(final double defaultVal)
  {
    return toDoubleValue(getValue2(), defaultVal);
  }

  private File toFile()
  {
    return toFile(getValue2(), (File) null);
  }

  private File toFile(final String defaultVal)
  {
    return toFile(getValue2(), defaultVal);
  }

  private File toFile(final File defaultVal)
  {
    return toFile(getValue2(), defaultVal);
  }

  private Float toFloat()
  {
    return toFloat(getValue2(), (Float) null);
  }

  private Float toFloat(final Float defaultVal)
  {
    return toFloat(getValue2(), defaultVal);
  }

  private float toFloatValue()
  {
    return toFloatValue(getValue2());
  }

  private float toFloatValue(final float defaultVal)
  {
    return toFloatValue(getValue2(), defaultVal);
  }

  private Hashtable toHashtable()
  {
    return toHashtable(getValue2(), null, null, null);
  }

  private Hashtable toHashtable(final String valueSplit)
  {
    return toHashtable(getValue2(), (Hashtable) null,
                       valueSplit, true);
  }

  private Hashtable init(final String valueSplit, final boolean trimTokens)
  {
    return toHashtable(getValue2(), (Hashtable) null,
                       valueSplit, trimTokens);
  }

  private Hashtable toHashtable(final Hashtable defaultVal,
                                final String valueSpec)
  {
    return toHashtable(getValue2(), defaultVal, valueSpec, true);
  }

  private Hashtable toHashtable(final Hashtable defaultVal,
                                final String valueSpec,
                                final boolean trimTokens)
  {
    return toHashtable(getValue2(), defaultVal, valueSpec,
                       trimTokens);
  }

  private Hashtable toHashtable(final Hashtable defaultVal,
                                final String listSeparator,
                                final String valueSplit)
  {
    return toHashtable(getValue2(), defaultVal,
                       listSeparator, valueSplit);
  }

  private int toIntValue2()
  {
    return toIntValue(getValue2());
  }

  private int toIntValue(final int defaultVal)
  {
    return toIntValue(getValue2(), defaultVal);
  }

  private Integer toInteger()
  {
    return toInteger(getValue2(), (Integer) null);
  }

  private Integer toInteger(final Integer defaultVal)
  {
    return toInteger(getValue2(), defaultVal);
  }

  /**
   * Public int accessor that behaves like `toIntValue2`; the same null and parse failures apply.
   */
  public final int toIntValue()
  {
    return toIntValue(getValue2());
  }

  private int toIntValue2(final int defaultVal)
  {
    return toIntValue(getValue2(), defaultVal);
  }

  private Object newInstance2()
  {
    // A null value gives null; otherwise the value must name or be a class with an accessible
    // no-argument constructor.
    return instantiate(getValue2(), null);
  }

  private Object newInstance3(final Class defaultVal)
  {
    return instantiate(getValue2(), defaultVal);
  }

  private Long toLong()
  {
    return toLong(getValue2(), (Long) null);
  }

  private Long toLong(final Long defaultVal)
  {
    return toLong(getValue2(), defaultVal);
  }

  /**
   * Public long accessor; a null value throws NullPointerException.
   */
  public final long toLongValue()
  {
    return toLongValue(getValue2());
  }

  private long toLongValue(final long defaultVal)
  {
    return toLongValue(getValue2(), defaultVal);
  }

  private Short toShort()
  {
    return toShort(getValue2(), (Short) null);
  }

  private Short toShort(final Short defaultVal)
  {
    return toShort(getValue2(), defaultVal);
  }

  private short toShortValue()
  {
    return toShortValue(getValue2());
  }

  private short toShortValue(final short defaultVal)
  {
    return toShortValue(getValue2(), defaultVal);
  }

  /**
   * Public text form of the value; returns null when the value is null and never trims.
   */
  public final String asString()
  {
    return toText(getValue2(), null);
  }

  private String asString(final String defaultText)
  {
    return toText(getValue2(), defaultText);
  }

  private MutableDate toTime()
  {
    return toDate(getValue2(), (MutableDate) null, "HH:mm:ss", false);
  }

  private MutableDate toTime(final TimeOfDay defaultVal)
  {
    return toDate(getValue2(), defaultVal, "HH:mm:ss", false);
  }

  /**
   * Supplies the wrapped value that every instance conversion, `equals`, `isNull` and `toString`
   * read.
   */
  public abstract Object getValue2();

  /**
   * Reads `getValue2()` once into a local, so the null check and the returned value come from the
   * same call.
   */
  private Object getValueOrDefault(final Object defaultVal)
  {
    Object value;

    if((value = getValue2()) == null)
    {
      return defaultVal;
    }

    return value;
  }

  private Vector toVector()
  {
    // Splits the value on commas unless another separator is given.
    return toVector(getValue2(), (Vector) null, ",");
  }

  private Vector toVector(final String valueSplit)
  {
    return toVector(getValue2(), (Vector) null, valueSplit);
  }

  private Vector toVector(final Vector defaultVal)
  {
    return toVector(getValue2(), defaultVal, ",");
  }

  private Vector toVector(final Vector defaultVal, final String valueSplit)
  {
    return toVector(getValue2(), defaultVal, valueSplit);
  }

  /**
   * True exactly when `getValue2()` returns null; `isNullValue` gives the same answer.
   */
  public final boolean isNull()
  {
    if (getValue2() == null)
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  public final boolean isNullValue()
  {
    return isNull();
  }

  /**
   * Numbers count as numeric directly; any other value is judged by `TextUtils.isNumeric` on its
   * text form.
   */
  private boolean isNumeric()
  {
    final Object value;

    if ((value = getValue2()) == null)
    {
      return false;
    }

    if (value instanceof Number)
    {
      return true;
    }
    else if (value instanceof String)
    {
      return TextUtils.isNumeric((String) value);
    }
    else
    {
      return TextUtils.isNumeric(value.toString());
    }
  }

  @Override
  public String toString()
  {
    final ListUtils2 listUtils;
    final StringBuffer buffer;
    final String pairSeparator, valueName;

    listUtils = this;
    buffer = new StringBuffer();
    // The name comes from `getValue()`, while the printed value comes from `getValue2()`; for name
    // "port" and value 8080 the result is "port=8080".
    valueName = listUtils.getValue();

    // Uses "=" as the separator; `toPairString` builds the same form with a caller-chosen
    // separator.
    buffer.append(valueName).
           append(pairSeparator = "=");

    // values of password entries are masked
    if(valueName.toLowerCase().endsWith("password"))
    {
      buffer.append("*");
    }
    else
    {
      buffer.append(listUtils.asString());
    }

    return buffer.toString();
  }

  /**
   * The masking check lowercases the name first, so "DbPassword" with separator ": " gives
   * "DbPassword: *" and never exposes the value.
   */
  private String toPairString(final String pairSeparator)
  {
    final StringBuffer buffer;
    final String valueName;

    buffer = new StringBuffer();
    valueName = getValue();

    buffer.append(valueName).
           append(pairSeparator);

    if(valueName.toLowerCase().endsWith("password"))
    {
      buffer.append("*");
    }
    else
    {
      // Appends the value as text, which appears as "null" when `getValue2()` returns null.
      buffer.append(asString());
    }

    return buffer.toString();
  }
}
