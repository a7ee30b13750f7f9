/*
 * Keeps at most one LocalizedMessages per locale in a static map; the first one registered for a
 * locale is kept, and find returns null for a locale never registered.
 */
package unnamed;

import java.util.HashMap;
import java.util.Locale;

public final class MessageRegistry {
  private static HashMap registry = new HashMap();

  public static void register ( final LocalizedMessages resourceHandler ) {
    // Only register if one doesn't exist
    if ( ! registry.containsKey( resourceHandler.getLocale() ) ) {
      registry.put(resourceHandler.getLocale(), resourceHandler);
    }
  }
  public static LocalizedMessages find(final Locale locale) {
    return (LocalizedMessages) registry.get(locale);
  }
}
