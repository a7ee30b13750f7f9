/*
 * Copies bytes from an input stream to an output stream on a thread of its own, flushing after
 * each chunk. In blocking mode it reads until end of stream. In polling mode it checks
 * available(), sleeps pollDelay ms when nothing is ready, and runs until stop() is called. Any
 * exception ends the copy and is stored for hasFailed and getException, which are meant to be read
 * after join. start must be called before join.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies data from an InputStream to an OutputStream in a separate thread.
 */
public final class StreamCopier implements Runnable {
  // PRIVATE CLASS CONSTANTS --------------------------------------------------

  private static final int BUFFER_SIZE = SystemParams.fileBlockSize;
  /**
   * Default sleep, in milliseconds, between polls when no input is ready.
   */
  private static final int SLEEP_MS = 5;

  // INSTANCE ATTRIBUTES ------------------------------------------------------

  private Thread thread;
  private InputStream input;
  private OutputStream output;
  private int bufferSize;
  /**
   * Checked only in polling mode; a blocking copy runs to end of stream regardless.
   */
  private boolean stopRequested;
  /**
   * The first failure ends the copy; it stays null on success.
   */
  private Exception exception;
  private int pollDelay;
  private boolean polling;

  // INSTANCE CONTROL ---------------------------------------------------------

  public StreamCopier(final InputStream input, final OutputStream output) {
    this(input, output, BUFFER_SIZE);
  }

  public StreamCopier(final InputStream input, final OutputStream output, final boolean polling) {
    this(input, output, BUFFER_SIZE, polling);
  }

  private StreamCopier(final InputStream input, final OutputStream output, final int bufferSize) {
    this(input, output, bufferSize, false);
  }

  private StreamCopier(final InputStream input, final OutputStream output, final int bufferSize, final boolean polling) {
    this.input = input;
    this.output = output;
    this.bufferSize = bufferSize;
    this.pollDelay = StreamCopier.SLEEP_MS;
    this.polling = polling;
  }

  // INSTANCE API -------------------------------------------------------------

  private void setBufferSize(final int bufferSize) {
    this.bufferSize = bufferSize;
  }

  private void setPollDelay(final int pollDelay) {
    this.pollDelay = pollDelay;
  }

  private void setPolling(final boolean polling) {
    this.polling = polling;
  }

  public final void start() {
    // Cleared before the new thread starts, so an earlier stop does not end this run.
    this.stopRequested = false;
    this.thread = new Thread(this);
    this.thread.start();
  }

  // IMPLEMENTATION: Runnnable interface -------------------------------------

  public final void run() {
    final byte[] buf = new byte[this.bufferSize];

    try {
      if (this.polling) {
        for (int n;;) {
          // In this mode end of stream does not end the loop, since available() simply stays 0;
          // only stop or an exception ends it.
          if (this.input.available() == 0) {
            Thread.sleep(this.pollDelay);

            if (this.stopRequested)
              return;
          } else {
            n = this.input.read(buf);
            this.output.write(buf, 0, n);
            // Flushing each chunk lets the receiving side see data without waiting for a buffer to
            // fill.
            this.output.flush();

            // Stop is honoured after each sleep or chunk, so a copy ends at most one poll delay or
            // one chunk later.
            if (this.stopRequested)
              return;
          }
        }
      } else {
        for (int n = this.input.read(buf); n != -1; n = this.input.read(buf)) {
          this.output.write(buf, 0, n);
          this.output.flush();
        }
      }
    } catch (Exception e) {
      // An InterruptedException from the sleep is recorded here like an I/O failure.
      this.stopRequested = true;
      this.exception = e;
    }
  }

  public final void stop() {
    this.stopRequested = true;
  }

  public final void join() throws InterruptedException {
    this.thread.join();
  }

  public final boolean hasFailed() {
    return (this.exception != null);
  }

  public final Exception getException() {
    return this.exception;
  }
}
