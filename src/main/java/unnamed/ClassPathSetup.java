/*
 * Resolves resource keys as file-system paths, optionally under a base directory set at
 * construction, and opens them as file streams. The base directory also decides identity: hashCode
 * adds the hash of its path to the hash of the class name, and equals compares those hash codes
 * for instances of this class, so two setups built with the same path string are equal.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Set;

public final class ClassPathSetup implements EntryProvider {

    // ========================================================================
    //  Attributes
    // ========================================================================
    
    /** Base directory from which the resources are read.  */
    private File baseDir;


    // ========================================================================
    //  Constructors
    // ========================================================================
    
    /**
     * Constructor.
     */
    public ClassPathSetup() {
    }


    /**
     * Constructor.
     */
    public ClassPathSetup(final String p_baseDir) {
        baseDir = new File(p_baseDir);
    }


    // ========================================================================
    //  Methods
    // ========================================================================
    
    /** 
     * Opens a stream for the given resource from the file system.
     */
    @Override
    public final InputStream openStream(final String key) 
                                             throws FileMissingException {
        try {
            // Without a base directory the key is used as a path on its own, so a relative key
            // resolves against the process's working directory.
            File file = baseDir != null ? new File(baseDir, key) : new File(key);

            return new FileInputStream(file);
        }
        catch (FileNotFoundException e) {
            // A file that cannot be opened surfaces as FileMissingException, whose message names
            // the key.
            throw new FileMissingException("[ResourceLoader] Resource " + key +
                                            " not found in file system.");
        }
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
     * Returns the last modification time of the file, or 0 if it is missing.
     */
    @Override
    public final long getSize(final File file) {
        // Returns the file's length in bytes, or 0 for a null or nonexistent file.
        if (file == null) {
            return 0;
        }
        else if (file.exists()) {
            return file.length();
        }
        else {
            return 0;
        }
    }


    /** 
     * Returns the name of the object.
     */
    @Override
    public final String toString() {
        return "FileResourceFactory";
    }


    /** 
     * Equals.
     */
    @Override
    public final boolean equals(Object to) {
        // Objects of any other class fall back to Object.equals, which compares identity.
        if (to instanceof ClassPathSetup) {
            if ((hashCode()) == (to.hashCode())) {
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
        if (baseDir == null) {
            return (getClass().getName()).hashCode();
        }
        else {
            return (getClass().getName()).hashCode() +
                   baseDir.getPath().hashCode();
        }
    }
}
