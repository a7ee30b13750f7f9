/*
 * Keeps one shared Settings lookup read from a resource: load opens the path and replaces the
 * instance, getInstance returns the last one loaded (null before any load), and preprocess maps a
 * key to its stored text.
 */
package unnamed;

import java.io.InputStream;

public final class Dictionary extends TextTemplate {
    private static Dictionary instance;
    private Settings store = new Settings();

    private Dictionary(final InputStream stream) {
        store.load(stream);
    }

    public static Dictionary getInstance() {
        return instance;
    }

    private synchronized static void load(final String path) throws FileMissingException {
        final InputStream inputstream = ResourceLoader.openResource(path);
        instance = new Dictionary(inputstream);
    }

    @Override
    public final void reset() {
    }

    @Override
    public final String preprocess(final String key) {
        // An unknown key is returned unchanged.
        return store.getStringOrDefault(key, key);
    }
}
