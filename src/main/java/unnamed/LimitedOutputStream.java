/*
 * Buffered output stream that accepts at most maxSize bytes in total and throws IOException on any
 * write beyond that. A single-byte write past the limit is refused entirely, while a bulk write
 * passes on the part that fits and then throws.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class LimitedOutputStream extends BufferedOutputStream {
  // INSTANCE ATTRIBUTES --------------------------------------------------------

  private int maxSize = -1; // no limit
  /**
   * Bytes accepted into the buffer so far, whether or not they have been flushed yet.
   */
  private int written = 0;

  // INSTANCE CONTROL -----------------------------------------------------------

  private LimitedOutputStream(OutputStream out, int maxSize) {
    super(out, SystemParams.fileBlockSize);

    // The limit must be positive, so the field's -1 default is always replaced.
    if (maxSize <= 0)
      throw new IllegalArgumentException("max size cannot be <= 0");

    this.maxSize = maxSize;
  }

  // OVERRIDEN BEHAVIOUR --------------------------------------------------------

  public final synchronized void write(int b) throws IOException {
    // The byte is refused before anything is buffered.
    if ((this.written + 1) > this.maxSize)
      throw new IOException("tried to write more than " + this.maxSize + " bytes");

    super.write(b);
    this.written++;
  }

  public final synchronized void write(byte[] b, int off, int len) throws IOException {
    int effectiveLength;

    // For example, maxSize 100, written 90 and len 20 give effectiveLength 10; written becomes
    // 100, and the call then throws.
    if (this.written + len > this.maxSize) {
      effectiveLength = this.maxSize - this.written;
    } else {
      effectiveLength = len;
    }

    super.write(b, off, effectiveLength);
    this.written += effectiveLength;

    // the write was truncated at the limit
    if (effectiveLength < len)
      throw new IOException("tried to write more than " + this.maxSize + " bytes");
  }
}
