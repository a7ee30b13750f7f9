/*
 * Thread that copies one pipe into the console's text area, up to 1024 bytes per read, until the
 * pipe reports end of stream.
 */
package unnamed;

import java.io.IOException;
import java.io.PipedInputStream;

final class PipeReader extends Thread {
  private PipedInputStream pipe;
  private final ConsoleRedirect console;
  PipeReader(ConsoleRedirect console, PipedInputStream pipe) {
    this.console = console;
    this.pipe = pipe;
  }
  public final void run(){
    final byte[] buf = new byte[1024];
    try {
      for (int len = 0; ((len = pipe.read(buf)) != -1);) {
        console.textArea.append(new String(buf, 0, len));
        // Keeping the caret at the end keeps the newest output in view.
        console.textArea.setCaretPosition(console.textArea.getDocument().getLength());
      }
    } catch (IOException e) {
    }
  }
}
