/*
 * Daemon thread that watches a file or directory by polling. Each cycle it sleeps for the
 * interval, then records the newest modification time of the file, or of the regular files
 * directly inside the directory, and calls the subclass's onModified when that time has grown. A
 * missing path is logged once until a newer timestamp appears. The caller starts it with
 * Thread.start and stops it with interrupt.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public abstract class FileWatcher extends Thread {
  //----------------------------------------------------------------------------
  // Class attributes
  //----------------------------------------------------------------------------

  private static long DEFAULT_INTERVAL = 60000L;

  //----------------------------------------------------------------------------
  // Instance attributes
  //----------------------------------------------------------------------------

  private long interval = FileWatcher.DEFAULT_INTERVAL;
  /**
   * The single watched path, either a file or a directory.
   */
  private File file;
  private Comparator comparator = null;
  /**
   * The highest modification time seen so far; it starts at 0.
   */
  private long lastModified = 0L;
  /**
   * Suppresses repeated missing-path errors until readLastModified clears it.
   */
  private boolean warned = false;
  /**
   * Set only by interrupt, and checked at the top of each cycle.
   */
  private boolean stopped = false;

  private static Comparator lastModifiedComparator;

  private static Comparator nameComparator;

  //----------------------------------------------------------------------------
  // Initialization block
  //----------------------------------------------------------------------------

  static {
    new LastModifiedComparator();
    new FileNameComparator();
  }

  // INSTANCE CONTROL --------------------------------------------------------

  private FileWatcher(final File file) {
    this(file, false);
  }

  private FileWatcher(final File file, final Comparator comparator) {
    this(file);
    this.comparator = comparator;
  }

  /**
   * With immediateStart, a baseline scan runs now, so existing files do not trigger onModified.
   * Without it the baseline stays 0, and the first cycle fires for any file with a positive
   * timestamp.
   */
  protected FileWatcher(final File file, final boolean immediateStart) {
    this.file = file;
    // Daemon status means the watcher does not keep the JVM running.
    this.setDaemon(true);

    if (immediateStart)
      this.scan();
  }

  private FileWatcher(final File file, final Comparator comparator, final boolean immediateStart) {
    this(file, immediateStart);
    this.comparator = comparator;
  }

  // INSTANCE INTERFACE ------------------------------------------------------

  public void setInterval(final long interval) {
    this.interval = interval;
  }

  // PROTECTED -----------------------------------------------------------------

  protected abstract void onModified();

  // PRIVATE API ---------------------------------------------------------------

  private void scan() {
    if (file.exists()) // racing condition, let's take the risk
    {
      if (!file.isDirectory()) // a simple file
      {
        lastModified = this.readLastModified(file);
      } else // a directory
      {
        final File[] files = file.listFiles();

        if (files == null) // unreadable or vanished
        {
          return;
        }

        if (comparator != null) // sort
        {
          // Sorting does not change the result, because the maximum is independent of order.
          Arrays.sort(files, comparator);
        }

        // Starting from the old baseline means the stored time only moves forward, so deleting the
        // newest file never lowers it.
        long tmpLastMod = lastModified;

        for (int j = 0; j < files.length; j++) {
          final File actualFile = files[j];

          // Only direct regular files count; subdirectories and their contents are ignored.
          if (actualFile.isFile()) // no subdirs
          {
            final long curLastModified = this.readLastModified(actualFile);
            if (curLastModified > tmpLastMod) // update
            {
              tmpLastMod = curLastModified;
            }
          }
        }
        lastModified = tmpLastMod;
      }
    } else {
      if (!warned) {
        Logger2.getDefault().error("[" + file.getPath() + "] does not exist.");
        warned = true;
      }
    }
  }

  private long readLastModified(final File file) {
    long result;
    // A timestamp newer than the baseline re-arms the missing-path warning.
    if ((result = file.lastModified()) > lastModified)
      warned = false;

    return result;
  }

  // IMPLEMENTATION: Thread interface ------------------------------------------

  @Override
  public void run() {
    while (!stopped) {
      try {
        Thread.sleep(this.interval);
      } catch (InterruptedException ie) {
        Logger2.getDefault().fatal(ProcessRunner.simpleNameOf(this.getClass().getName()) + " throwing InterruptedException", ie);
      }

      final long previous = lastModified;
      this.scan();
      // Fires once per cycle however many files changed.
      if (lastModified > previous)
        this.onModified();
    }
  }

  @Override
  public void interrupt() {
    // The flag is set before waking the thread so the loop ends after the current cycle.
    this.stopped = true;
    super.interrupt();
  }
}
