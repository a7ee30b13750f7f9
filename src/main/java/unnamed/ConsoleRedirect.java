/*
 * Swaps System.out and System.err for print streams that feed two pipes, and starts one PipeReader
 * thread per pipe to copy whatever is written into textArea, which CommandLineTool wraps in a
 * scroll pane.
 */
package unnamed;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

import javax.swing.JTextArea;

/**
 * Redirects standard output and standard error into a text area.
 */
public final class ConsoleRedirect {
  private PipedInputStream stdoutPipeIn;
  private PipedInputStream stderrPipeIn;
  private PipedOutputStream stdoutPipeOut;
  private PipedOutputStream stderrPipeOut;
  JTextArea textArea = new JTextArea();
  private CommandLineTool tool;
  public ConsoleRedirect(CommandLineTool tool, int columns, int rows) throws IOException {
    stdoutPipeIn = new PipedInputStream();
    stdoutPipeOut = new PipedOutputStream(stdoutPipeIn);
    // Autoflush pushes each println into the pipe at once, so the text area shows output line by
    // line.
    System.setOut(new PrintStream(stdoutPipeOut, true));
    stderrPipeIn = new PipedInputStream();
    stderrPipeOut = new PipedOutputStream(stderrPipeIn);
    System.setErr(new PrintStream(stderrPipeOut, true));
    textArea.setEditable(false);
    textArea.setRows(rows);
    textArea.setColumns(columns);
    new PipeReader(this, stdoutPipeIn).start();
    new PipeReader(this, stderrPipeIn).start();
  }
}
