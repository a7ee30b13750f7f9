/*
 * Times reading a file, URL-encoding its contents with the standard encoder and decoding them back
 * with a hand-written decoder, then checks that the round trip gives back the original text.
 * decodeForm and decodePercent turn each input character, or each two-digit escape, into one
 * byte-valued character through ByteChars.
 */
package unnamed;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class UrlEncodingBenchmark {

    private static final int HEX_RADIX = 16;

    /**
     * Form decoding, in which '+' becomes a space, "%XY" becomes the byte with hex digits X and Y,
     * and any other character is kept.
     */
    private static String decodeForm(String str) {
        StringBuffer buffer = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            int b;
            switch (b = str.charAt(i)) {
                case '+':
                    b = ' ';
                    break;
                case '%':
                    // The two following characters are read as hex, each one shifting the total
                    // four bits left; for "%41" the value goes 0, 4, then 4*16+1 = 65.
                    b = 0;
                    for (int j = 0; j < 2; j++) {
                        i++;
                        char c = str.charAt(i);
                        if ('0' <= c && c < '@') {
                            b = (b << 4) + c - 48;
                        }
                        else if ('A' <= c && c < 'G') {
                            b = (b << 4) + c - 65 + 10;
                        }
                        else if ('a' <= c && c < 'g') {
                            b = (b << 4) + c - 97 + 10;
                        }
                    }
                    break;
                default:
                    break;
            }
            // Each value is narrowed to a byte before mapping, and one character is appended per
            // input character or escape.
            buffer.append(ByteChars.unsignedByteToChar((byte) b));
        }
        return buffer.toString();
    }

    /**
     * Same as decodeForm except that '+' is kept as it is rather than turned into a space.
     */
    private static String decodePercent(String str) {
        StringBuffer buffer = new StringBuffer(str.length());
        for (int i = 0; i < str.length(); i++) {
            int b;
            switch (b = str.charAt(i)) {
                case '%':
                    b = 0;
                    for (int j = 0; j < 2; j++) {
                        i++;
                        char c = str.charAt(i);
                        if ('0' <= c && c < '@') {
                            b = (b << 4) + c - 48;
                        }
                        else if ('A' <= c && c < 'G') {
                            b = (b << 4) + c - 65 + 10;
                        }
                        else if ('a' <= c && c < 'g') {
                            b = (b << 4) + c - 97 + 10;
                        }
                    }
                    break;
                default:
                    break;
            }
            buffer.append(ByteChars.unsignedByteToChar((byte) b));
        }
        return buffer.toString();
    }

    private static void runBenchmark() throws UnsupportedEncodingException {
        StopWatch stopWatch = new StopWatch();
        ResourceLoader.addResourceFactory(new ClassPathSetup());

        File file = new File("relatorio.pdf");
        System.out.println("reading file " + file + "...");
        stopWatch.start();
        // The whole file is read and turned into a string before timing stops, so the first
        // reading covers both steps.
        String string = ByteChars.bytesToString(FileUtils.readBytes(file));
        stopWatch.stop();
        System.out.println("read file " + string.length() + " bytes in " + stopWatch.elapsedMillis() + " ms now encoding string...");

        stopWatch.start();
        // The encoder writes spaces as '+', which is why the form decoder and not decodePercent is
        // used to reverse it.
        String encoded = URLEncoder.encode(string, "ISO-8859-1");
        stopWatch.stop();
        System.out.println("encoded string " + encoded.length() + " bytes in " + stopWatch.elapsedMillis() + " ms now decoding string...");

        stopWatch.start();
        String decoded = UrlEncodingBenchmark.decodeForm(encoded);
        stopWatch.stop();
        System.out.println("decoded string " + decoded.length() + " in " + stopWatch.elapsedMillis() + " ms now comparing...");

        stopWatch.start();
        // Any mismatch after the round trip prints "different" on standard error.
        if (!string.equals(decoded)) {
            System.err.println("different");
        }
        stopWatch.stop();
        System.out.println("compared string in " + stopWatch.elapsedMillis() + "ms");
    }
}
