/*
 * Wraps a stream and reports the running total of bytes read or skipped to a ProgressListener
 * after each call that moves through the data. All other operations delegate unchanged.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class CountingInputStream extends InputStream {
  private InputStream input;
  private ProgressListener listener;
  /**
   * Cumulative bytes consumed; it is never decreased.
   */
  private long count = 0L;

  private CountingInputStream(String path, ProgressListener listener) throws FileNotFoundException {
    this(new File(path), listener);
  }

  public CountingInputStream(File file, ProgressListener listener) throws FileNotFoundException {
    this(new FileInputStream(file), listener);
  }

  private CountingInputStream(InputStream input, ProgressListener listener) {
    this.input = input;
    this.listener = listener;
  }

  public final void close() throws IOException {
    this.input.close();
  }

  /**
   * Mark and reset delegate without touching count, so bytes read again after a reset are counted
   * again.
   */
  public final synchronized void mark(int readLimit) {
    this.input.mark(readLimit);
  }

  public final boolean markSupported() {
    return this.input.markSupported();
  }

  public final int read() throws IOException {
    int result = input.read();

    // End of stream adds nothing and does not notify the listener.
    if (result != -1)
      this.updateCount(1L);

    return result;
  }

  public final int read(byte[] buffer) throws IOException {
    return this.read(buffer, 0, buffer.length);
  }

  public final int read(byte[] buffer, int offset, int length) throws IOException {
    int result = this.input.read(buffer, offset, length);

    // Adds the actual chunk size. For example, reads returning 100 and then 50 report 100 and then
    // 150.
    if (result != -1)
      this.updateCount(result);

    return result;
  }

  public final synchronized void reset() throws IOException {
    this.input.reset();
  }

  public final long skip(long n) throws IOException {
    long skipped = this.input.skip(n);

    // Notifies even when nothing was skipped, reporting an unchanged total.
    this.updateCount(skipped);

    return skipped;
  }

  public final int available() throws IOException {
    return this.input.available();
  }

  private void updateCount(long n) {
    this.count += n;
    // The listener is called on every update, so it must not be null.
    this.listener.onProgress(count);
  }
}
