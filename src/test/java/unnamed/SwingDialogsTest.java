package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.FileDialog;
import java.awt.GraphicsEnvironment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The dialogs and file choosers, each started by its main, open with their message or file and close. */
public class SwingDialogsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private PrintStream out;

    @Before
    public void needsDisplay() {
        Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        out = System.out;
    }

    @After
    public void close() throws Exception {
        System.setOut(out);
        SwingTestSupport.disposeAll();
    }

    /** Runs the class's main in its own thread, as it waits for the user */
    private Thread startMain(Class<?> type, final String... args) throws Exception {
        final Method main = type.getMethod("main", String[].class);
        Thread thread = new Thread() {
            public void run() {
                try {
                    main.invoke(null, (Object) args);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        thread.start();
        return thread;
    }

    private void opensWithMessageAndCloses(Class<?> type, int messageType) throws Exception {
        Thread main = startMain(type, "Title of " + type.getSimpleName(), "Message of " + type.getSimpleName());
        JDialog dialog = SwingTestSupport.waitForWindow(JDialog.class, "Title of " + type.getSimpleName());
        JOptionPane pane = SwingTestSupport.find(dialog.getContentPane(), JOptionPane.class).get(0);
        assertEquals("Message of " + type.getSimpleName(), pane.getMessage());
        assertEquals(messageType, pane.getMessageType());
        final JButton ok = SwingTestSupport.find(pane, JButton.class).get(0);
        SwingTestSupport.onEdt(new Runnable() {
            public void run() {
                ok.doClick();
            }
        });
        main.join(5000);
        assertFalse(main.isAlive());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void errorDialog() throws Exception {
        opensWithMessageAndCloses(ErrorDialog.class, JOptionPane.INFORMATION_MESSAGE);
    }

    @Test
    public void componentFrame() throws Exception {
        opensWithMessageAndCloses(ComponentFrame.class, JOptionPane.ERROR_MESSAGE);
    }

    @Test
    public void labeledComponentEntry() throws Exception {
        opensWithMessageAndCloses(LabeledComponentEntry.class, JOptionPane.WARNING_MESSAGE);
    }

    /** Opens the chooser at the file, picks the other one in it and gives back what the main printed */
    private String chooses(Class<?> type, File initial, int mode, String picked) throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        Thread main = startMain(type, initial.getPath());
        FileDialog dialog = SwingTestSupport.waitForWindow(FileDialog.class, "");
        assertEquals(mode, dialog.getMode());
        assertEquals(initial.getName(), dialog.getFile());
        dialog.setFile(picked);
        dialog.setVisible(false);
        main.join(5000);
        assertFalse(main.isAlive());
        return printed.toString().trim();
    }

    @Test
    public void openFileChooserGivesTheChosenFile() throws Exception {
        File initial = folder.newFile("first.xml");
        File other = folder.newFile("second.xml");
        assertEquals(other.getPath(), chooses(OpenFileChooser.class, initial, FileDialog.LOAD, "second.xml"));
    }

    @Test
    public void saveFileChooserGivesTheChosenFile() throws Exception {
        File initial = new File(folder.getRoot(), "out.pdf");
        assertEquals(new File(folder.getRoot(), "copy.pdf").getPath(),
                chooses(SaveFileChooser.class, initial, FileDialog.SAVE, "copy.pdf"));
    }
}
