package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Set;

import javax.servlet.ServletContext;

/**
 * obtains resources from a servlet context (war)
 */
public final class WarResourceFactory implements EntryProvider {

    /**
     * Object to obtain resources from
     */
    private ServletContext servletContext = null;
    /**
     * Prefix to prepend to the requested filenames
     */
    private String prefix = null;

    /**
     * Creates a new resource factory based on the specified servlet app context
     */
    private WarResourceFactory(ServletContext pServletContext, String pPrefix) {

        this.servletContext = pServletContext;
        this.prefix = pPrefix;
    }

    @Override
    public final InputStream openStream(String pFilename) throws FileMissingException {

        // A leading "./" is dropped because servlet resource paths are relative to the context.
        if (pFilename.startsWith("./")) pFilename = pFilename.substring(2);

        InputStream in = null;
        boolean abort = false;
        // Names containing a colon are refused without asking the servlet context.
        if (pFilename.contains(":")) abort = true;
        if (!abort) {
            try {
                /**
                 * get the InputStream from the servlet context, with the prefix if there is one
                 */
                if (prefix != null) {
                    // The prefix is concatenated as is, so it must carry its own separator, e.g.
                    // "/WEB-INF/" plus "a.txt".
                    pFilename = prefix + pFilename;
                }
                in = servletContext.getResourceAsStream(pFilename);
            } catch (Exception e) {
                throw new FileMissingException("[ResourceLoader] Resource " + pFilename + " not found in war: " + e.getMessage());
            }
        }
        if (in != null) {
            return in;
        } else {
            throw new FileMissingException("[ResourceLoader] Resource " + pFilename + " not found in war");
        }
    }

    @Override
    public final Set listEntries(String folder) {

        Set lFiles;
        // The servlet context returns null when there are no resources under the folder, which
        // lets ResourceLoader try the next factory.
        lFiles = this.servletContext.getResourcePaths(folder);
        return lFiles;
    }

    /**
     * The size of a war resource is not known
     *
     * @return always 0
     */
    @Override
    public final long getSize(File pFile) {

        return 0;
    }

    @Override
    public final String toString() {

        return "WarResourceFactory prefix=[" + this.prefix + "]";
    }

    @Override
    public final boolean equals(Object other) {

        if (other instanceof WarResourceFactory) {
            return this.hashCode() == other.hashCode();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public final int hashCode() {

        // Two factories hash alike when both the context's string and the prefix match.
        return (this.servletContext.toString() + this.toString()).hashCode();
    }
}
