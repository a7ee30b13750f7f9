package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.zip.Deflater;
import java.util.zip.ZipOutputStream;

public final class FileOutput extends PrintStream {


    /**
     * buffer size for the streams
     */
    private static int bufferSize = SystemParams.fileBlockSize;
    /**
     * internal stream to write onto
     */
    private ZipOutputStream zipOut = null;

    private EntryStream currentEntry;

    /**
     * creates a new instance based on the specified filename. The default buffer size will be used
     *
     * @param pcFilename name of the file to write
     */
    public FileOutput(String pcFilename) throws FileNotFoundException {

        this(new FileOutputStream(pcFilename));
    }

    /**
     * creates a new instance based on the specified file. The default buffer size will be used
     *
     * @param pFile output file to write
     */
    public FileOutput(File pFile) throws FileNotFoundException {

        this(new FileOutputStream(pFile));
    }

    /**
     * creates a new instance based on the specified stream. The default buffer size will be used
     *
     * @param pInputStream output stream to write the zip file to
     */
    public FileOutput(final OutputStream pInputStream) {

        this(new ZipOutputStream(new BufferedOutputStream(pInputStream, bufferSize)));
    }

    /**
     * basic constructor
     *
     * @param pZipOutputStream zip stream to write the data to
     */
    private FileOutput(final ZipOutputStream pZipOutputStream) {

        super(pZipOutputStream);
        this.zipOut = pZipOutputStream;
    }

    /**
     * Creates a compressed file inside the ZIP File
     *
     * @param poFileFileName name of the file to create
     * @return the new entry
     */
    private EntryStream createDeflatedEntry(String poFileFileName) throws IOException {

        return putEntry(poFileFileName, true);
    }

    /**
     * Starts a new file inside the ZipOutputStream with the defined compression flag
     */
    public final EntryStream putEntry(String poFileFileName, boolean poDeflate) throws IOException {

        this.currentEntry = new EntryStream(poFileFileName);
        // a stored entry needs its size and CRC before its data: it is written deflated without compression
        currentEntry.setMethod(ZipOutputStream.DEFLATED);
        zipOut.setLevel(poDeflate ? Deflater.DEFAULT_COMPRESSION : Deflater.NO_COMPRESSION);
        zipOut.putNextEntry(currentEntry);
        return this.currentEntry;
    }

    public final void finish() throws IOException {

        this.flush();
        zipOut.finish();
        zipOut.flush();
    }

    public final void closeEntry() throws IOException {

        this.flush();

        zipOut.closeEntry();
        this.currentEntry = null;
    }
}
