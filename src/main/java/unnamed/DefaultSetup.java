/*
 * Loads resources from the classpath through Class.getResourceAsStream on a loader class. The only
 * public constructor sets absolutePaths to false and the loader class to DefaultSetup itself; the
 * private constructors all end in the two-argument one. openStream rewrites the key before the
 * lookup and turns a missing resource into a FileMissingException instead of a null stream.
 * hashCode depends only on the class name, so any two instances are equal.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Set;

/**
 * The default resource loading mechanism, reading resources from the classpath.
 */
public final class DefaultSetup implements EntryProvider {

    // ========================================================================
    //  Attributes
    // ========================================================================
    
    /** Flag for absolute path use. */
    private boolean absolutePaths;
    
    
    /** Class used to load the resources. */
    private Class loaderClass;


    // ========================================================================
    //  Public Methods
    // ========================================================================

    /**
     * Constructor.
     */
    public DefaultSetup() {
        this(false, null);
    }

    // ========================================================================
    //  Internal Methods
    // ========================================================================

    /**
     * Constructor.
     */
    private DefaultSetup(Class p_loaderClass) {
        this(false, p_loaderClass);
    }

    /**
     * Constructor.
     */
    private DefaultSetup(boolean p_absolutePaths) {
        this(p_absolutePaths, null);
    }

    /**
     * Constructor.
     */
    private DefaultSetup(boolean p_absolutePaths, Class p_loaderClass) {
        absolutePaths = p_absolutePaths;
        
        if (p_loaderClass == null) {
            // A null loader class falls back to this class, so the lookup always has a class to
            // resolve against.
            loaderClass = this.getClass();
        }
        else {
            loaderClass = p_loaderClass;
        }
    }
    
    
    /** 
     * Opens a stream for the given resource.
     */
    @Override
    public final InputStream openStream(final String key) 
                                             throws FileMissingException {
        InputStream result = null;

        String newKey = null;
        
        // getResourceAsStream resolves a name without a leading slash against the loader class's
        // package and a name with one from the classpath root. So "./conf/a.xml" becomes
        // "/conf/a.xml" and is read from the root, while "conf/a.xml" with absolutePaths false is
        // looked up inside the loader class's package.
        if (key.startsWith("./")) {
            newKey = key.substring(1);
        }
        else if (absolutePaths && ! key.startsWith("/")) {
            newKey = "/" + key;
        }
        else {
            newKey = key;
        }
        
        try {
            result = loaderClass.getResourceAsStream(newKey);
        }
        catch (Exception e) {
            // Exceptions raised by the lookup are wrapped together with the rewritten key and the
            // cause's message.
            throw new FileMissingException(
                        "[ResourceLoader] Resource " + newKey +
                        " not found in classpath: " + e.getMessage());
        }

        // getResourceAsStream reports a missing resource by returning null, which is turned into
        // the same exception type.
        if (result == null) {
            throw new FileMissingException(
                        "[ResourceLoader] Resource " + newKey +
                        " not found in classpath.");
        }

        return result;
    }


    /**
     * Returns a list of entries.
     *
     * @return java.util.Set, sempre nula.
     */
    @Override
    public final Set listEntries(final String key) {
        return null;
    }


    /**
     * Always returns 0.
     */
    @Override
    public final long getSize(final File p_file) {
        // The file argument is ignored and no size is reported for classpath resources.
        return 0;
    }


    // ========================================================================
    //  Override Methods
    // ========================================================================

    /** 
     * Equals.
     */
    @Override
    public final boolean equals(Object to) {
        if (to instanceof DefaultSetup) {
            if ((this.hashCode()) == (to.hashCode())) {
                return true;
            }
            return false;
        }
        return super.equals(to);
    }
    
    
    /** 
     * HashCode.
     */
    @Override
    public final int hashCode() {
        return (getClass().getName()).hashCode();
    }
}
