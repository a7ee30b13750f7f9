package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * BufferedReader that decodes the text of the current zip entry and delegates entry navigation to
 * a ZipReaderStream.
 */
public final class ZipEntryReader extends BufferedReader {

    private static String encoding = SystemParams.defaultEncoding;
    private ZipReaderStream entryStream = null;

    /**
     * creates a new instance based on the specified filename
     *
     * @param pcFilename name of the file to read
     */
    private ZipEntryReader(String pcFilename) throws FileNotFoundException, UnsupportedEncodingException {

        // Uses the encoding from SystemParams.defaultEncoding, read once when the class loads.
        this(new ZipReaderStream(pcFilename), encoding);
    }

    private ZipEntryReader(String pcFilename, String pcEncoding) throws FileNotFoundException, UnsupportedEncodingException {

        this(new ZipReaderStream(pcFilename), pcEncoding);
    }

    /**
     * creates a new instance based on the specified filename
     *
     * @param pFile input file to read
     */
    private ZipEntryReader(File pFile) throws FileNotFoundException, UnsupportedEncodingException {

        this(new ZipReaderStream(pFile), encoding);
    }

    private ZipEntryReader(File pFile, String pcEncoding) throws FileNotFoundException, UnsupportedEncodingException {

        this(new ZipReaderStream(pFile), pcEncoding);
    }

    /**
     * basic constructor
     *
     * @param pInputStream input stream to read the data from
     */
    public ZipEntryReader(final InputStream pInputStream) throws UnsupportedEncodingException {

        this(new ZipReaderStream(pInputStream), encoding);
    }

    /**
     * basic constructor
     *
     * @param pZipReaderStream input stream to read the data from
     */
    private ZipEntryReader(final ZipReaderStream pZipReaderStream, String pcEncoding) throws UnsupportedEncodingException {

        // The stream is kept so hasNextEntry, getNextEntry and closeEntry act on the same zip data
        // this reader decodes.
        super(new InputStreamReader(pZipReaderStream, pcEncoding));
        this.entryStream = pZipReaderStream;
    }

    private boolean hasNextEntry() throws IOException {

        return this.entryStream.hasNextEntry();
    }

    private EntryStream getNextEntry() throws IOException {

        return this.entryStream.getNextEntry();
    }

    private void closeEntry() throws IOException {

        this.entryStream.closeEntry();
    }
}
