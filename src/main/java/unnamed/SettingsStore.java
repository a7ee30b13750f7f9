/*
 * Builds on TypedAccessor with access based on a key list. Subclasses supply getKeyList and
 * getValue, and the key vector, the value list and the serialized text are all derived from that
 * list. Private helpers parse a stored value into a List or Map through ListUtils2, with a comma
 * as the default item delimiter. serialize sorts the keys and hides the value of any key that
 * matches one of a fixed set of sensitive words.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public abstract class SettingsStore extends TypedAccessor {

  /**
   * These words are checked against each lower-cased key in serialize through keyComparator, a
   * case-insensitive substring test, to decide whether the key's value is written as "*".
   */
  private static final List sensitiveKeys = Arrays.asList(
      new Object[]{"password","pass","pwd","senha"});

  private static Comparator keyComparator = new ContainsComparator2();

  protected SettingsStore(String name, boolean keepCase) {
    super(name, keepCase);
  }

  protected SettingsStore(String name) {
    super(name);
  }

  private List getList(String name) {
    // A null default is cast to Vector so the Vector-typed toVector overload is chosen, and a
    // comma separates the items.
    return ListUtils2.toVector(getValue(name),(Vector)null,",");
  }

  private List getList(String name, String delimiter) {
    return ListUtils2.toVector(getValue(name), (Vector)null, delimiter);
  }

  private List getList(String name, List defaultValue) {
    return ListUtils2.toVector(getValue(name),(Vector)defaultValue,",");
  }

  private List getList(String name, List defaultValue, String itemDelim) {
    return ListUtils2.toVector(getValue(name), (Vector)defaultValue, itemDelim);
  }

  private Map getMap(String name) {
    return ListUtils2.toHashtable(getValue(name), null, null, null);
  }

  private Map getMap(String mapName, String keyDelim) {
    // true is passed as the element-delimiter flag, as getHashtable does with a single delimiter
    // in TypedAccessor.
    return ListUtils2.toHashtable(getValue(mapName), null, keyDelim, true);
  }

  private Map getMap(String mapName, String keyDelim, boolean elementDelim) {
    return ListUtils2.toHashtable(getValue(mapName), null, keyDelim, elementDelim);
  }

  private Map getMap(String mapName, Map defaultValue, String keyDelim) {
    return ListUtils2.toHashtable(getValue(mapName), (Hashtable)defaultValue, keyDelim,true);
  }

  private Map getMap(String name, Map defaultValue, String keyDelim,
      boolean elementDelim) {
    return ListUtils2.toHashtable(getValue(name),(Hashtable)defaultValue, keyDelim, elementDelim);
  }

  private Map getMap(String mapName, Map defaultValue, String keyDelim,
      String elementDelim) {
    return ListUtils2.toHashtable(getValue(mapName), (Hashtable)defaultValue, keyDelim, elementDelim);
  }

  public abstract List getKeyList();

  /**
   * Keeps the keys for which RegexMatcher.contains holds, in getKeyList order. It returns null
   * when the subclass has no key list.
   */
  private List filterKeyList(String pattern) {
    RegexMatcher exactMatch=new RegexMatcher(pattern);
    List keyList = getKeyList();
    if(keyList == null)
      return null;
    List list = new ArrayList(keyList.size());
    for(Iterator iterator = keyList.iterator(); iterator.hasNext();) {
      String key = (String)iterator.next();
      if(exactMatch.contains(key))
        list.add(key);
    }

    return list;
  }
  private List sortKeys() {
    List list = getKeyList();
    if(list == null)return null;
    // Sorts in place whatever list getKeyList returned, so its elements must be mutually
    // comparable, such as Strings.
    Collections.sort(list);
    return list;
  }

  private List sortKeys(boolean ignored) {
    List list = getKeyList();
    if(list == null)return null;
    Collections.sort(list);
    return list;
  }

  @Override
  public final Vector getKeyVector() {
    List keyList = getKeyList();
    if(keyList == null)return null;
    // Copies the keys into a new Vector, so the Vector-based methods in TypedAccessor work over
    // the list.
    Vector vector = new Vector();
    for(Iterator iterator = keyList.iterator(); iterator.hasNext();)
      vector.add(iterator.next());

    return vector;
  }

  @Override
  public abstract Object getValue(String key);

  public List getValueList() {
    List keys = getKeyList();
    // An empty key list also yields null, not an empty list.
    if( keys==null || keys.size()==0 ) {
      return null;
    }
    List values = new ArrayList(keys.size());
    for( Iterator it=keys.iterator(); it.hasNext(); ) {
      String key = (String)it.next();
      values.add( getValue(key) );
    }
    return values;
  }

  @Override
  public final String serialize(String valueDelim, String paramDelim) {
    // Sorted keys make the output order stable, and a null key list gives an empty string.
    List keyList = sortKeys();
    if(keyList == null)
      return "";
    StringBufferWriter sb = new StringBufferWriter();
    for(int i = 0; i < keyList.size(); i++) {
      String key = (String)keyList.get(i);
      // The delimiter goes only between pairs. For example, keys b and a with "=" and ";" give
      // a=...;b=....
      if(i > 0)
        sb.append5(paramDelim);
      sb.append5(key);
      sb.append5(valueDelim);
      String lowerCase = key.toLowerCase();
      // The lower-cased key is tested against the sensitive words, so "DbPassword" is matched like
      // "dbpassword".
      if(ListUtils.containsMatch(sensitiveKeys, lowerCase, keyComparator))
        sb.append5("*");
      else
        sb.append5(getString(key));
    }

    return sb.toString();
  }
}
