package unnamed;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Wraps an input stream and reads the entries of a zip file from it
 */
public final class ZipReaderStream extends BufferedInputStream {

    /**
     * buffer size for the streams
     */
    private static int bufferSize = SystemParams.fileBlockSize;
    /**
     * stream to read from
     */
    private ZipInputStream zipStream = null;
    private boolean entryPeeked = false;
    private EntryStream currentEntry;

    /**
     * creates a new instance based on the specified filename. The default buffer size will be used
     *
     * @param pcFilename name of the file to read
     */
    public ZipReaderStream(final String pcFilename) throws FileNotFoundException {

        this(new FileInputStream(pcFilename));
    }

    /**
     * creates a new instance based on the specified filename. The default buffer size will be used
     *
     * @param poFile name of the file to read
     */
    public ZipReaderStream(final File poFile) throws FileNotFoundException {

        this(new FileInputStream(poFile));
    }

    /**
     * creates a new instance based on the specified file. The default buffer size will be used
     *
     * @param pInputStream input stream to read the zip file from
     */
    public ZipReaderStream(final InputStream pInputStream) {

        // Buffering happens twice: the raw file bytes below ZipInputStream, and the decompressed
        // bytes in this class.
        this(new ZipInputStream(new BufferedInputStream(pInputStream, bufferSize)));
    }

    /**
     * basic constructor
     *
     * @param pZipInputStream input stream to read the data from
     */
    private ZipReaderStream(final ZipInputStream pZipInputStream) {

        // Reads return -1 at the end of the current entry, as ZipInputStream does.
        super(pZipInputStream, bufferSize);
        this.zipStream = pZipInputStream;
    }

    public final boolean hasNextEntry() throws IOException {

        // The next entry is fetched once and cached, so repeated hasNextEntry calls do not skip
        // entries.
        if (!this.entryPeeked) {
            ZipEntry entry = this.zipStream.getNextEntry();
            // At end of archive, entryPeeked stays false.
            if (entry == null) return false;
            this.currentEntry = new EntryStream(entry);
            this.entryPeeked = true;
        }
        if (this.currentEntry != null) return true;
        return false;
    }

    public final EntryStream getNextEntry() throws IOException {

        if (!this.entryPeeked) {
            // Call hasNextEntry first. At end of archive getNextEntry yields null, and the
            // ZipEntry copy constructor throws NullPointerException.
            this.currentEntry = new EntryStream(this.zipStream.getNextEntry());
        }
        this.entryPeeked = false;
        return this.currentEntry;
    }

    public final void closeEntry() throws IOException {

        zipStream.closeEntry();
    }
}
