/*
 * Looks up message strings across an ordered list of ResourceBundle objects kept for one locale.
 * getString scans the bundles in list order and returns the value from the first bundle holding
 * the key, so earlier bundles take precedence over later ones. A null key raises
 * IllegalArgumentException, and a key found in no bundle raises MissingResourceException.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedMessages {
  /**
   * Raw list whose elements are cast to ResourceBundle during each lookup, so any other element
   * type fails with ClassCastException when reached.
   */
  private List bundles;
  private Locale locale;

  public LocalizedMessages(final List bundles, final Locale forLocale) {
    this.bundles = bundles;
    this.locale = forLocale;
  }
  private List getBundles() {return bundles;}
  public final Locale getLocale() {return locale;}

  private boolean hasKey(final String key) {
    if ( null == key ) { throw new IllegalArgumentException("key is null"); }
    Iterator iterator = bundles.iterator();
    while ( iterator.hasNext() ) {
      ResourceBundle resourceBundle = (ResourceBundle) iterator.next();
      if ( resourceBundle.containsKey(key) ) {
        return true;
      }
    }
    return false;

  }
  public final String getString(final String key) {
    if ( null == key ) { throw new IllegalArgumentException("key is null"); }
    ResourceBundle burdle;
    Iterator i = bundles.iterator();
    while ( i.hasNext() ) {
      burdle = (ResourceBundle) i.next();
      if ( burdle.containsKey(key) ) {
        return (String) burdle.getString(key);
      }
    }
    throw new MissingResourceException("There is no value for key "
                                       + key,
                                       LocalizedMessages.class.getName(),
                                       key);
  }

}
