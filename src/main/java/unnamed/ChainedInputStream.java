/*
 * Presents a queue of input streams as one continuous stream. Reads come from the current stream
 * until it reports end of stream, then the next queued stream takes over, and -1 is returned only
 * once the queue is empty. Each exhausted stream moves to closedStreams, so close() can still
 * reach it. available, markSupported and reset report on or act on the current stream only.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class ChainedInputStream extends InputStream {
  // INSTANCE ATTRIBUTES --------------------------------------------------------

  private Vector streams = new Vector();
  /**
   * Streams already read to the end; they are kept only so close() can close them.
   */
  private Vector closedStreams = new Vector();
  /**
   * Never null after construction; every overridden method dereferences it directly.
   */
  private InputStream current;

  // INSTANCE CONTROL -----------------------------------------------------------

  private ChainedInputStream(InputStream stream) {
    this.streams.addElement(stream);
    // Moves the single queued stream into current right away, which leaves the queue empty and
    // current set.
    this.nextStream();
  }

  // PRIVATE API ----------------------------------------------------------------

  private void addStream(InputStream newStream) {
    this.streams.addElement(newStream);
  }

  /**
   * The queue holds only streams not yet started, so the current stream does not count here.
   */
  private boolean hasMoreStreams() {
    if (this.streams.size() > 0)
      return true;
    return false;
  }

  private void nextStream() {
    if (this.current != null)
      this.closedStreams.addElement(this.current);

    // firstElement throws NoSuchElementException on an empty Vector, so callers must check
    // hasMoreStreams first, as read and skip do.
    this.current = (InputStream) this.streams.firstElement();
    this.streams.removeElement(this.current);
  }

  // OVERRIDEN BEHAVIOUR --------------------------------------------------------

  public final int available() throws IOException {
    // Counts only the current stream, so a result of 0 can still be followed by data from a queued
    // stream.
    return this.current.available();
  }

  /**
   * Closes in queue order: exhausted streams, then the current one, then any not yet reached.
   */
  public final void close() throws IOException {
    for (int j = 0; j < this.closedStreams.size(); j++) {
      InputStream tmp = (InputStream) this.closedStreams.elementAt(j);
      tmp.close();
    }

    this.current.close();

    for (int i = 0; i < this.streams.size(); i++) {
      InputStream tmp = (InputStream) this.streams.elementAt(i);
      tmp.close();
    }
  }

  public final synchronized void mark(int readLimit) {
    super.mark(readLimit);
  }

  public final boolean markSupported() {
    return this.current.markSupported();
  }

  public final int read() throws IOException {
    byte[] buf = new byte[1];
    int result = this.read(buf, 0, 1);

    if (result == -1)
      return -1;

    // Masks the signed byte to the 0..255 range InputStream requires; for example byte -1 becomes
    // 255, keeping it distinct from the -1 end marker.
    return buf[0] & 0xFF;
  }

  public final int read(byte[] b) throws IOException {
    return this.read(b, 0, b.length);
  }

  public final int read(byte[] b, int off, int len) throws IOException {
    int result = this.current.read(b, off, len);

    // Each -1 moves on to the next stream and retries with the same buffer window, so callers
    // never see the boundary between streams.
    while (result == -1) {
      if (!this.hasMoreStreams())
        return result;

      this.nextStream();
      result = this.current.read(b, off, len);
    }

    return result;
  }

  public final synchronized void reset() throws IOException {
    this.current.reset();
  }

  /**
   * Skips across stream boundaries until numBytes is reached. For example, asking for 10 when the
   * current stream skips 4 makes the next stream skip the remaining 6.
   */
  public final long skip(long numBytes) throws IOException {
    long result = this.current.skip(numBytes);
    long amount = result;

    while (amount == -1 || result < numBytes) {
      if (!this.hasMoreStreams())
        return result;

      this.nextStream();

      // Asks the next stream only for what is still owed, and adds its count to the running total.
      amount = this.current.skip(numBytes - result);
      result += amount;
    }

    return result;
  }
}
