package unnamed;

/**
 * Used by the task JarDuplicateChecker in order to find out wheter the class found in another JAR is exactly the same class or not.
 * I.e, if the class is found at the same path and has the same size (bytes) on the other jars 
 */
final class JarEntryInfo
{
    /**
     * First jar holding a class entry and its uncompressed size from ZipEntry.getSize, which is -1
     * when unknown.
     */
    public String sourceJar;
    public long size; // bytes das classes

    public JarEntryInfo(String sourceJar, long size)
    {
        this.sourceJar = sourceJar;
        this.size = size;
    }
}
