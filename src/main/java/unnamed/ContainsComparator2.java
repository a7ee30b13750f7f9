/*
 * Comparator used as a case-insensitive contains test: 0 when the value includes the pattern,
 * otherwise -1, including for either null.
 */
package unnamed;

import java.util.Comparator;

final class ContainsComparator2 implements Comparator {

  @Override
  public final int compare(Object pattern, Object value) {
    if(pattern == null || value == null)
      return -1;
    String p = pattern.toString().toLowerCase();
    String v = value.toString().toLowerCase();
    return v.indexOf(p) < 0 ? -1 : 0;
  }
}
