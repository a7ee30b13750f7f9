package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * Specially crafted extension of PrintWriter to support fixed-width file input/output.
 */
public final class FixedWidthWriter extends Writer {

    /**
     * writer to write to
     */
    private PrintWriter out = null;
    /**
     * current row position
     */
    private int position = 0;
    /**
     * size of the row
     */
    private int registerSize = 0;

    private FixedWidthWriter(final Writer w, final Integer registerSize) {

        this(w, registerSize.intValue());
    }

    /**
     * initializes with a writer to write to
     *
     * @param w            writer to initialize with
     * @param registerSize size of the line/register
     */
    public FixedWidthWriter(final Writer w, final int registerSize) {

        // A given PrintWriter is used as is; any other writer is wrapped with autoflush, which
        // flushes on println.
        if (w instanceof PrintWriter) {
            this.out = (PrintWriter) w;
        } else {
            this.out = new PrintWriter(w, true);
        }
        this.registerSize = registerSize;
    }

    private FixedWidthWriter(final OutputStream outs, Integer registerSize) {

        this(outs, registerSize.intValue());
    }

    private FixedWidthWriter(final OutputStream outs, int registerSize) {

        this.out = new PrintWriter(outs, true);
        this.registerSize = registerSize;
    }

    /**
     * Returns the current length for the row being printed.
     *
     * @return length for current row
     */
    private int getPosition() {

        return this.position;
    }

    /**
     * writes a string into the defined length
     *
     * @param pContent     string to write
     * @param pDefinedSize size for the field
     */
    public final void writeString(String pContent, int pDefinedSize) throws IOException {

        // The check runs before writing, so a field may end past registerSize and only the next
        // write fails. Example: registerSize 10, position 8, a 5-wide field succeeds and leaves
        // position 13.
        if (this.position >= this.registerSize) {
            throw new IOException("exceeded register size '" + this.position + "' >= '" + this.registerSize + "'");
        }
        if (pContent == null) pContent = "";
        // Longer content is cut to the field width; shorter content is space-padded to it.
        if (pContent.length() > pDefinedSize) pContent = pContent.substring(0, pDefinedSize);
        out.print(TextUtils.pad(pContent, ' ', pDefinedSize, false));
        this.position += pDefinedSize;
    }

    /**
     * writes a zero padded string into the defined length
     *
     * @param pContent     string to write
     * @param pDefinedSize size for the field
     */
    public final void writeZeroPadded(String pContent, int pDefinedSize) throws IOException {

        if (this.position >= this.registerSize) {
            throw new IOException("exceeded register size '" + this.position + "' >= '" + this.registerSize + "'");
        }
        if (pContent == null) pContent = "";

        final int nLen = pContent.length();
        // Truncation keeps the leading chars, so "12345" in width 3 becomes "123".
        if (nLen > pDefinedSize) pContent = pContent.substring(0, pDefinedSize);

        out.print(TextUtils.pad(pContent, '0', pDefinedSize, true));
        this.position += pDefinedSize;
    }

    /**
     * writes an Integer into the specified length
     *
     * @param pIntegerValue integer value to write
     * @param pDefinedSize  size for the field
     */
    private void writeInteger(Integer pIntegerValue, int pDefinedSize) throws IOException {

        writeZeroPadded(pIntegerValue.toString(), pDefinedSize);
    }

    /**
     * writes an int zero padded into a field of 4 chars; the size argument is not used
     *
     * @param pIntegerValue integer value to write
     * @param pDefinedSize  not used
     */
    public final void writeInt(int pIntegerValue, int pDefinedSize) throws IOException {

        // The width is always 4, matching FixedWidthReader.readInt.
        writeZeroPadded(Integer.valueOf(pIntegerValue).toString(), 4);
    }

    /**
     * writes a long into the specified length
     *
     * @param pLongValue   long value to write
     * @param pDefinedSize size for the field
     */
    private void writeLong(final long pLongValue, final int pDefinedSize) throws IOException {

        writeZeroPadded(String.valueOf(pLongValue), pDefinedSize);
    }

    /**
     * writes a byte into the specified length
     *
     * @param pByteValue   byte value to write
     * @param pDefinedSize size for the field
     */
    private void writeByte(final byte pByteValue, final int pDefinedSize) throws IOException {

        writeZeroPadded(String.valueOf(pByteValue), pDefinedSize);
    }

    /**
     * writes a short into the specified length
     *
     * @param pShortValue short value to write
     * @param pDefinedSize size for the field
     */
    private void writeShort(final short pShortValue, final int pDefinedSize) throws IOException {

        writeZeroPadded(String.valueOf(pShortValue), pDefinedSize);
    }

    /**
     * Write a date value formatted with the given template
     *
     * @param poDate     date object
     * @param pcTemplate template text to use
     * @throws IOException
     */
    public final void writeField(final MutableDate poDate, final String pcTemplate) throws IOException {

        if (this.position >= this.registerSize) {
            throw new IOException("exceeded register size '" + this.position + "' >= '" + this.registerSize + "'");
        }

        // position advances by the formatted length, which may differ from the template length.
        String buffer = poDate.format2(pcTemplate);
        out.print(buffer);
        this.position += buffer.length();
    }

    /**
     * replaces the y, m and d letters used in the date-format with zeros
     *
     * @param pDate date to sanitize
     * @return new sanitized date
     */
    private static String sanitizeDate(String pDate) {

        // y, m and d in either case become 0, so "yyyyMMdd" gives "00000000".
        String sanitized = new String(pDate);
        sanitized = TextUtils.replaceIgnoreCase(sanitized, "y", "0");
        sanitized = TextUtils.replaceIgnoreCase(sanitized, "m", "0");
        sanitized = TextUtils.replaceIgnoreCase(sanitized, "d", "0");
        return sanitized;
    }

    /**
     * completes a row with spaces, writes a newline and reinitializes the position pointer.
     */
    private void finishLine() {

        // Fills the rest of the row with spaces up to registerSize before the line break.
        out.print(TextUtils.pad(null, ' ', this.registerSize - this.position, false));
        out.println();
        this.position = 0;
    }

    /**
     * Writes a new line char into the writer. the position counter is tracked too
     */
    public final void newLine() {

        // Unlike finishLine, no padding is written before the break.
        out.println();
        this.position = 0;
    }

    /**
     * writes any raw string into the writer without tracking the position.
     *
     * @param str string to write in writer
     */
    private void writeRaw(String str) {

        // Raw text does not advance position, so the register-size check does not see it.
        out.print(str);
    }

    @Override
    public final void flush() {

        out.flush();
    }

    @Override
    public final void close() {

        out.close();
    }

    @Override
    public final void write(char[] cbuf, int off, int len) {

        // Writes through this method do not advance position either.
        out.write(cbuf, off, len);
    }
}
