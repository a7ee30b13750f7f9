package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Set;

/**
 * loads external resources from different sources, like regular files, classloader, JARs, etc.
 */
public final class ResourceLoader {

    /**
     * list of all resource factories that will be searched in order of addition.
     */
    private static Set resourceFactories = new OrderedSet();
    /**
     * whether to write logging
     */
    private static boolean loggingEnabled = false;
    /**
     * controller for logging
     */
    private static Logger2 logger;

    /**
     * initializes with base resource loader class
     */
    static {

        // Registered when the class loads, so the classpath factory is always searched first.
        addResourceFactory(new ClassPathSetup());
    }

    /**
     * private default constructor to avoid instance creation
     */
    private ResourceLoader() {

    }

    /**
     * adds a new resource loader to search in
     *
     * @param factory data factory to add
     */
    public static void addResourceFactory(EntryProvider factory) {

        // A factory equal to one already added is not added again, per the Set contract; the
        // others are searched in order of addition.
        resourceFactories.add(factory);
    }

    /**
     * configures whether to write logging
     */
    private static void initLogging(boolean pvEnabled) {

        loggingEnabled = pvEnabled;
        logger = Logger2.getDefault();
    }

    /**
     * turns logging on and sets the logger to write to
     */
    public static void enableLogging(boolean loggingEnabled, Logger2 logger) {

        // The flag argument is ignored; logging is always switched on.
        ResourceLoader.loggingEnabled = true;
        ResourceLoader.logger = logger;
    }

    /**
     * Gets a resource from any of the resource factories. This will fail only when all resource factories fail to
     * provide the resource
     *
     * @param file filename to open
     *
     * @return data stream to use
     *
     * @throws FileMissingException when no resource factory can provide the file
     */
    public static InputStream openResource(File file) throws FileMissingException {

        return openResource(file.getPath());
    }

    /**
     * Gets a resource from any of the resource factories. This will fail only when all resource factories fail to
     * provide the resource
     *
     * @param pvFilename filename to open
     *
     * @return data stream to use
     *
     * @throws FileMissingException when no resource factory can provide the file
     */
    public static InputStream openResource(String pvFilename) throws FileMissingException {

        if (loggingEnabled) logger.critical("[ResourceLoader] Request resource: " + pvFilename);
        InputStream vrStream = null;
        // A null or empty name fails before any factory is asked.
        if (pvFilename == null || pvFilename.length() == 0) 
            throw new FileMissingException("[ResourceLoader] Need to specify a file!");

        // The path is normalized once, so every factory sees the same path.
        pvFilename = FileUtils.normalizePath(pvFilename);

        for (Object resourceFactory : resourceFactories) {
            EntryProvider vrLoader = (EntryProvider) resourceFactory;
            /**
             * the ones first added will have priority over the others
             */
            try {
                // The first factory that does not throw FileMissingException ends the search.
                vrStream = vrLoader.openStream(pvFilename);
                if (loggingEnabled) logger.critical("[ResourceLoader] Found resource (breaking): " + pvFilename + " using " + vrLoader);
                break;
            } catch (FileMissingException poFNFE) {
                if (loggingEnabled) logger.critical("[ResourceLoader] Tried and failed to find resource: " + pvFilename + " using " + vrLoader);
                continue;
            }
        }

        if (vrStream == null) throw new FileMissingException("[ResourceLoader] Resource not found in any Resource Factory: " + pvFilename);
        return vrStream;
    }

    private static Set getResourcePaths(String pathFilename) throws FileMissingException {

        try {
            // The first factory returning a non-null set wins. Any exception from any factory
            // stops the search and is rethrown as FileMissingException.
            for (Object resourceFactory : resourceFactories) {
                EntryProvider vrLoader = (EntryProvider) resourceFactory;
                // the ones first added will have priority over the others
                Set paths;
                paths = vrLoader.listEntries(pathFilename);
                if (paths != null) return paths;
            }
        } catch (Exception e) {
            throw new FileMissingException("[ResourceLoader] Can't get resource paths for " + pathFilename + " not found in any resource factory: " + e.getMessage());
        }

        throw new FileMissingException("[ResourceLoader] Can't get resource paths for " + pathFilename + " not found in any resource factory");
    }

    /**
     * Gets the size of a File to be opened
     *
     * @return filesize, or 0 when no resource factory knows it
     */
    public static long getFileSize(File pFile) {

        for (Object resourceFactory : resourceFactories) {
            EntryProvider lEntryStream = (EntryProvider) resourceFactory;
            long size = lEntryStream.getSize(pFile);
            // Zero means the size is unknown, so the next factory is asked; the war and zip
            // factories always return 0.
            if (size != 0) return size;
        }
        return 0;
    }
}
