/*
 * Serves resources out of a single zip archive as an EntryProvider that ResourceLoader queries in
 * turn. When no archive was opened, zipFile is null: openStream throws FileMissingException and
 * listEntries returns null, so the loader moves on to the next provider.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * obtains data from a zip file
 */
public final class ZipResourceFactory implements EntryProvider {

    /**
     * zip file to read the entries from; null when the file does not exist
     */
    private ZipFile zipFile;

    /**
     * creates a new instance based on a provided zip file to read from
     */
    private ZipResourceFactory(File pFile) throws IOException {

        // A missing path or a directory leaves zipFile null instead of throwing, but an existing
        // file that ZipFile cannot open still throws IOException.
        if (pFile.exists() && !pFile.isDirectory()) {
            this.zipFile = new ZipFile(pFile);
        } else {
            this.zipFile = null;
        }
    }

    private ZipResourceFactory(String pZipFilename) throws IOException {

        this(new File(pZipFilename));
    }

    @Override
    public final Set listEntries(String pFolder) {

        if (this.zipFile  == null) return null;
        
        // Gathers every entry name in the archive, kept in sorted order by the TreeSet.
        Set lFileSet = new TreeSet();
        Enumeration enumeration = zipFile.entries();
        while (enumeration.hasMoreElements()) {
            ZipEntry entry = (ZipEntry) enumeration.nextElement();
            String s = entry.getName();
            lFileSet.add(s);
        }
        return lFileSet;
    }

    @Override
    public final InputStream openStream(String pFilename) throws FileMissingException {

        if (this.zipFile  == null) {
            throw new FileMissingException("[ResourceLoader] Zip Resource Factory: " + pFilename + " not found (Zip File Not Found).");
        }

        // Puts the path in zip entry form, with forward slashes and no leading "./" or "/". For
        // example ".\conf\a.xml" becomes "./conf/a.xml" and then "conf/a.xml".
        String entryName = pFilename.replace("\\", "/");
        if (entryName.startsWith("./")) entryName = entryName.substring(2);
        if (entryName.startsWith("/")) entryName = entryName.substring(1);

        InputStream vrInputStream = null;
        try {
            ZipEntry zipEntry = this.zipFile.getEntry(entryName);
            if (zipEntry != null) {
                vrInputStream = zipFile.getInputStream(zipEntry);
            }
        } catch (Exception e) {
            // Any lookup or read failure is rethrown as FileMissingException, the exception
            // ResourceLoader.openResource catches before trying the next provider.
            e.printStackTrace();
            throw new FileMissingException("[ResourceLoader] Resource " + pFilename + " not found in zip[" + this.zipFile.getName() + "]: " + e.getMessage());
        }

        // Null here means getEntry found no entry with that name.
        if (vrInputStream == null) {
            throw new FileMissingException("[ResourceLoader] Resource " + pFilename + " not found in zip[" + this.zipFile.getName() + "].");
        }
        return vrInputStream;
    }

    /**
     * The size of a zip resource is not reported
     *
     * @return always 0
     */
    @Override
    public final long getSize(File pFile) {

        return 0;
    }

    @Override
    public final String toString() {

        if (this.zipFile  == null) return "zipResourceFactory zip=[]";
        return "zipResourceFactory zip=[" + this.zipFile.getName() + "]";
    }

    @Override
    public final boolean equals(Object other) {

        if (other instanceof ZipResourceFactory) {
            return this.hashCode() == other.hashCode();
        } else {
            return super.equals(other);
        }
    }

    @Override
    public final int hashCode() {

        // Built only from the class name, so every instance has the same hash whatever archive it
        // holds.
        return this.getClass().getName().hashCode();
    }
}
