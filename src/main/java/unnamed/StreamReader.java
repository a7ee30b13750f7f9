package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;

public final class StreamReader {
  // ---------------------------------------------------------------------------
  // CLASS CONSTANTS
  // ---------------------------------------------------------------------------

  private static int BUFFER_SIZE = FileUtils.BUFFER_SIZE;

  // ---------------------------------------------------------------------------
  // INSTANCE CONTROL
  // ---------------------------------------------------------------------------

  private StreamReader() {
  }

  // ---------------------------------------------------------------------------
  // CLASS INTERFACE
  // ---------------------------------------------------------------------------

  /**
   * flushes all remaining content in an in-memory String.
   * @param input An input stream.
   * @return The whole stream content as a String.
   */
  public static String readAll(final InputStream input) throws IOException {
    // Reads until end of stream without closing input.
    final StringBufferWriter writer = new StringBufferWriter();
    final byte[] buf = new byte[StreamReader.BUFFER_SIZE];

    for (int n = input.read(buf); n != -1; n = input.read(buf))
      writer.append(buf, 0, n);

    return writer.toString();
  }

  /**
   * stream-blocking line-processing.
   * @return number of characters processed
   */
  public static long processLines(final BufferedReader br, final LineProcessor processor) throws IOException {
    long tmpRead = 0;

    for (String line = br.readLine(); line != null; line = br.readLine()) {
      processor.processLine(line);
      // Example: "ab\r\ncd\n" gives 4, because line terminators are not counted.
      tmpRead += line.length(); // report input length, not output length
    }

    return tmpRead;
  }

}
