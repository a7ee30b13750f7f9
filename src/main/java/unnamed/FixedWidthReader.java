package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

/**
 * Specially crafted extension of BufferedReader to support fixed-width file input/output.
 */
public final class FixedWidthReader extends BufferedReader {

    /**
     * internal buffer
     */
    private char[] buffer;
    /**
     * Reused by every readString call and cleared at its start.
     */
    private StringBuffer builder;
    private int bufferSize = 256;

    private FixedWidthReader(final String input) {

        this(new StringReader(input));
    }

    private FixedWidthReader(final InputStream pis) {

        this(new InputStreamReader(pis));
    }

    /**
     * initializes with a reader to read from
     *
     * @param pri reader to read the lines from
     */
    public FixedWidthReader(final Reader pri) {

        super(pri);
        buffer = new char[bufferSize];
        builder = new StringBuffer();
    }

    /**
     * Reads a string. This will be the most stable way to get data, since it reads exactly the amount of bytes
     * specified at the correct position. The buffer is of N size, so, a very large size might have lower performance
     *
     * @param length length of data to read
     *
     * @return sting that was read
     *
     * @throws IOException
     */
    public final String readString(int length) throws IOException {

        // A zero length returns at once without touching the stream.
        if (length == 0) return "";

        builder.setLength(0);

        /**
         * length smaller than buffer is faster
         */
        if (length <= bufferSize) {

            // read may return fewer chars than asked, so the loop asks only for the rest. Example:
            // length 10, first read 4, then length becomes 6 and up to 6 more are read.
            int readLen = 0;
            do {
                // remaining length shrinks by what the previous read returned
                length -= readLen;
                if ((readLen = read(buffer, 0, length)) == -1) {
                    // End of stream before the field is complete raises this, and the chars
                    // already read are discarded.
                    throw new IOException("Incomplete message. Expecting more data...");
                }
                builder.append(new String(buffer, 0, readLen));
            } while (readLen < length);

            return builder.toString();
        } else {

            // Longer fields are read in bufferSize chunks; 600 chars with a 256 buffer reads 256 +
            // 256 + 88.
            StringBuffer chunkBuffer = new StringBuffer("");
            while (length > 0) {
                if (length > bufferSize) {
                    chunkBuffer.append(readString(bufferSize));
                    length -= bufferSize;
                } else {
                    chunkBuffer.append(readString(length));
                    length = 0;
                }
            }

            return chunkBuffer.toString();
        }
    }

    private int readHexInt(int length) throws IOException {

        final String sInt = readString(length);

        // The field is parsed as hexadecimal.
        return Integer.parseInt(sInt, 16);
    }

    private byte readByte(int length) throws IOException {

        final String sByte = readString(length);

        return Byte.parseByte(sByte);
    }

    private short readShort(int length) throws IOException {

        final String sShort = readString(length);

        return Short.parseShort(sShort);
    }

    /**
     * reads an Integer value that always uses exactly 4 chars; the length argument is not used
     *
     * @param length not used
     *
     * @return integer value
     *
     * @throws IOException
     */
    public final int readInt(int length) throws IOException {

        // The stream always advances by 4 chars, matching FixedWidthWriter.writeInt.
        final String sInt = readString(4);

        return Integer.parseInt(sInt);
    }

    private long readLong(int length) throws IOException {

        final String sLong = readString(length);

        return Long.parseLong(sLong);
    }

    private float readFloat(final int nFracSize, final int nScale) throws IOException {

        // nFracSize is the total digit count with no decimal point in the data. nFracSize 7 and
        // nScale 2 read "00123" and "45", giving 123.45.
        float lFloat = Float.valueOf(readString(nFracSize - nScale) + "." + readString(nScale));
        return lFloat;
    }

    private double readDouble(final int nFracSize, final int nScale) throws IOException {

        double lDouble = Double.valueOf(readString(nFracSize - nScale) + "." + readString(nScale));
        return lDouble;
    }

    public MutableDate readField(String pattern) throws IOException {

        // The field width is the pattern length. Patterns longer than 16 chars make the
        // zero-string substring throw StringIndexOutOfBoundsException.
        String content = readString(pattern.length());

        // is empty fields?
        if (content == null || content.trim().equals("") || content.equals(new String("0000000000000000").substring(0, pattern.length())))
            return null;

        return new MutableDate(content, pattern);
    }

    private String readAll() throws IOException {

        char[] buffer = new char[bufferSize];
        StringBuffer output = new StringBuffer();
        // Reads until end of stream, whatever was consumed before.
        for (int len = 0; (len = this.read(buffer)) != -1; ) {
            output.append(new String(buffer, 0, len));
        }
        return output.toString();
    }
}
