package unnamed;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A command line tool, started by CommandLineTool's main, prints its output into its text area. */
public class CommandLineToolTest {

    /** The README's example tool: counts the lines of a file. */
    public static class LineCountTool extends CommandLineTool {
        public void initialize() {
            arguments.add(new Argument("file", "the text file whose lines are counted"));
        }

        protected void createFrame() {
            frame = new JInternalFrame("Line count", true, true, true, true);
            frame.setJMenuBar(createMenuBar());
            frame.getContentPane().add(createOutputPane(50, 10));
            frame.pack();
        }

        protected File getTargetFile() throws InstantiationException {
            return new File((String) getArgumentValue("file"));
        }

        public void execute() {
            try {
                File file = getTargetFile();
                System.out.println(Files.readAllLines(file.toPath()).size() + " lines in " + file.getName());
            } catch (Exception e) {
                System.err.println("cannot count: " + e);
            }
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PrintStream out;
    private PrintStream err;

    @Before
    public void keepConsole() {
        Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        out = System.out;
        err = System.err;
    }

    @After
    public void restoreConsole() throws Exception {
        SwingTestSupport.disposeAll();
        if (out != null) {
            // closing the redirected streams ends the pipe readers
            System.out.close();
            System.err.close();
            System.setOut(out);
            System.setErr(err);
        }
    }

    private JInternalFrame start(String file) throws Exception {
        CommandLineTool.main(new String[] {LineCountTool.class.getName(), file});
        JFrame window = SwingTestSupport.waitForWindow(JFrame.class, LineCountTool.class.getName());
        return SwingTestSupport.find(window.getContentPane(), JInternalFrame.class).get(0);
    }

    private void choose(JInternalFrame frame, final String item) throws Exception {
        for (final JMenuItem menuItem : SwingTestSupport.find(frame.getJMenuBar(), JMenuItem.class)) {
            if (item.equals(menuItem.getText())) {
                SwingTestSupport.onEdt(new Runnable() {
                    public void run() {
                        menuItem.doClick();
                    }
                });
            }
        }
    }

    private String waitForOutput(JTextArea area, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !area.getText().contains(text); i++) {
            Thread.sleep(50);
        }
        return area.getText();
    }

    @Test
    public void executePrintsTheOutputIntoTheTextAreaAndCloseClosesTheTool() throws Exception {
        File file = folder.newFile("notes.txt");
        Files.write(file.toPath(), Arrays.asList("one", "two", "three"));
        JInternalFrame frame = start(file.getPath());
        JTextArea area = SwingTestSupport.find(frame.getContentPane(), JTextArea.class).get(0);
        choose(frame, "Execute");
        String text = waitForOutput(area, "3 lines in notes.txt");
        assertTrue(text, text.contains("3 lines in notes.txt"));
        choose(frame, "Close");
        assertTrue(frame.isClosed());
    }

    @Test
    public void standardErrorGoesIntoTheTextAreaToo() throws Exception {
        JInternalFrame frame = start(new File(folder.getRoot(), "missing.txt").getPath());
        JTextArea area = SwingTestSupport.find(frame.getContentPane(), JTextArea.class).get(0);
        choose(frame, "Execute");
        String text = waitForOutput(area, "cannot count");
        assertTrue(text, text.contains("cannot count: java.nio.file.NoSuchFileException"));
    }
}
