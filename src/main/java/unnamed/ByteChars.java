package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * Utility class for byte-to-character conversion. Handles unsigned byte values and bidirectional
 * conversion between byte arrays and strings. All methods are static; the class cannot be instantiated.
 */
public final class ByteChars
{
    /**
     * Converts a single unsigned byte value (0-255) to its corresponding character.
     *
     * @param b the byte value to convert.
     *
     * @return the character representation of the unsigned byte.
     */
    public static char unsignedByteToChar(byte b)
    {
        // Adding 256 maps bytes -128..-1 to 128..255, so every byte becomes the char with its
        // unsigned code. For example, byte -1 gives char 255.
        int unsignedValue = (b < 0) ? (int) b + 256 : (int) b;
        return (char) unsignedValue;
    }

    /**
     * Converts a byte array to a character array by treating each byte
     * as an unsigned value.
     *
     * @param byteArray the byte array to convert.
     *
     * @return a character array with unsigned byte-to-character mappings.
     */
    public static char[] toCharArray(byte[] byteArray)
    {
        // A null array throws NullPointerException.
        return toCharArrayRange(byteArray, 0, byteArray.length);
    }

    /**
     * Converts a range of bytes into a character array, treating each byte as an unsigned value.
     *
     * @param byteData the source byte array.
     * @param rangeStart the starting offset in the byte array.
     * @param rangeLength the number of bytes to convert.
     *
     * @return a character array containing the converted characters.
     */
    public static char[] toCharArrayRange(byte[] byteData, int rangeStart, int rangeLength)
    {
        // A negative rangeLength throws NegativeArraySizeException. A range that runs past the end
        // of byteData throws ArrayIndexOutOfBoundsException during the copy.
        char[] charBuffer = new char[rangeLength];

        for (int offset = 0; offset < rangeLength; offset++)
        {
            charBuffer[offset] = unsignedByteToChar(byteData[rangeStart + offset]);
        }

        return charBuffer;
    }

    /**
     * Converts a byte array to a string by treating each byte as an unsigned
     * character value.
     *
     * @param byteData the byte array to convert.
     *
     * @return a string with unsigned character representations.
     */
    public static String bytesToString(byte[] byteData)
    {
        return new String(toCharArray(byteData));
    }

    /**
     * Decodes a byte array into a string using the specified encoding.
     *
     * @param byteData the byte array to decode.
     * @param encoding the character encoding to use.
     *
     * @return the decoded string, or the unsigned byte representation if the encoding is unsupported.
     */
    public static String decodeString(byte[] byteData, String encoding)
    {
        try
        {
            return new String(byteData, encoding);
        }
        catch (UnsupportedEncodingException e)
        {
            // An unknown encoding name does not fail. It falls back to one char per unsigned byte,
            // so the caller cannot tell the two results apart.
            return bytesToString(byteData);
        }
    }

    /**
     * Converts a portion of a byte array to a string by treating each byte as an unsigned character value.
     *
     * @param byteData the byte array to convert.
     * @param startOffset the starting offset in the byte array.
     * @param dataLength the number of bytes to convert.
     *
     * @return a string with unsigned character representations.
     */
    static String decodeRange(byte[] byteData, int startOffset, int dataLength)
    {
        return new String(toCharArrayRange(byteData, startOffset, dataLength));
    }

    /**
     * A private constructor keeps this static-only class from being instantiated.
     */
    private ByteChars()
    {
    }
}
