/*
 * Caches class lookups per class loader: successful Class.forName results and failed lookups go
 * into two static concurrent maps, so a repeat request for the same key answers without asking the
 * loader again.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClassLoaderCache
{
    private static Map<String, Class<?>> loadedClasses = new ConcurrentHashMap<String, Class<?>>();
    private static Map<String, String> failedLookups = new ConcurrentHashMap<String, String>();

    public static Class<?> loadClassCached(ClassLoader loader, String className)
        throws ClassNotFoundException
    {
        // The key joins the loader's hash code and the class name, for example hash 42 and a.B
        // give "42-a.B"; a null loader throws here.
        String key = Integer.toString(loader.hashCode()) + "-" + className;

        if (failedLookups.get(key) != null)
        {
            // Lookups that failed before fail again without asking the class loader
            throw new ClassNotFoundException(className);
        }

        Class<?> result = loadedClasses.get(key);

        if (result == null)
        {
            try
            {
                result = Class.forName(className, true,loader);
            }
            catch (ClassNotFoundException cnfe)
            {
                // The failure is recorded before it is rethrown, so later calls for this key fail
                // at the check above.
                failedLookups.put(key, key);
                throw cnfe;
            }

            loadedClasses.put(key, result);
        }

        return result;
    }
}
