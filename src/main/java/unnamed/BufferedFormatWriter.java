package unnamed;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Text appender that writes straight through a BufferedWriter instead of storing text; length2
 * reports how many characters were written.
 */
public final class BufferedFormatWriter extends AbstractTextAppender {

    private static String encoding = SystemParams.defaultEncoding;
    private BufferedWriter writer;
    private int charCount = 0;

    private BufferedFormatWriter(final OutputStream pOutputStream) {

        this(pOutputStream, 2048);
    }

    private BufferedFormatWriter(final OutputStream pOutputStream, final int pSize) {

        try {
            // The buffer is always 2048 chars and pSize is ignored. If the encoding is
            // unsupported, the trace is printed and writer stays null, so flushWriter then does
            // nothing.
            this.writer = new BufferedWriter(new OutputStreamWriter(pOutputStream, encoding), 2048);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * initializes with an writer to write to
     *
     * @param pWriter writer to write to
     */
    private BufferedFormatWriter(final Writer pWriter) {

        this(pWriter, 2048);
    }

    /**
     * initializes with an writer to write to; the internal buffer size is always 2048
     *
     * @param pWriter writer to write to
     * @param pSize   not used
     */
    private BufferedFormatWriter(final Writer pWriter, final int pSize) {

        this(new BufferedWriter(pWriter, 2048));
    }

    /**
     * initializes with an writer to write to
     *
     * @param pWriter buffered writer to write to
     */
    private BufferedFormatWriter(final BufferedWriter pWriter) {

        this.writer = pWriter;
    }

    @Override
    public final TextAppender append3(final char c) {

        try {
            writer.write(c);
        } catch (final IOException ioe) {
            throw new WrappedIOException(ioe);
        }
        charCount++;
        // Single chars are flushed at once. Bulk appends are only flushed by ensureCapacity or
        // appendLine.
        flushWriter();
        return this;
    }

    @Override
    public final TextAppender append2(char[] pValue, int pStart, int pEnd) {

        try {
            // pEnd is passed as the count argument, so it is treated as a length, not an end
            // index.
            writer.write(pValue, pStart, pEnd);
        } catch (final IOException ioe) {
            throw new WrappedIOException(ioe);
        }
        charCount = charCount + pEnd;
        return this;
    }

    /**
     * delegates the close to the writer
     */
    private void closeWriter() throws IOException {

        writer.close();
    }

    private void flushWriter() {

        if (writer == null) return;
        try {
            writer.flush();
        } catch (IOException ioe) {
            throw new WrappedIOException(ioe);
        }
    }

    @Override
    public final int length2() {

        // A running total since construction; flushing never resets it.
        return charCount;
    }

    /**
     * There is no buffer to grow, so a capacity request only flushes.
     */
    @Override
    protected final void ensureCapacity(int pNewSize) {

        /*
         * does nothing but make sure the buffer gets flushed
         */
        flushWriter();
    }

    @Override
    public final TextAppender appendLine() {

        super.appendLine();
        // Flushing after each line means every completed line reaches the stream.
        flushWriter();
        return this;
    }
}
