package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The progress applet, started by its main in a frame, follows the reading of a file to 100 %. */
public class ConfigurableAppletTest {

    private static final Color BAR = new Color(0, 0, 200);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void needsDisplay() {
        Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
    }

    @After
    public void close() throws Exception {
        SwingTestSupport.disposeAll();
    }

    /** The colour of the applet's pixel at the fraction of its width, in its middle */
    private int pixelAt(final Applet applet, final double fraction) throws Exception {
        final BufferedImage image = new BufferedImage(applet.getWidth(), applet.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingTestSupport.onEdt(new Runnable() {
            public void run() {
                Graphics graphics = image.getGraphics();
                graphics.setColor(Color.white);
                graphics.fillRect(0, 0, image.getWidth(), image.getHeight());
                applet.paint(graphics);
                graphics.dispose();
            }
        });
        return image.getRGB((int) (image.getWidth() * fraction), image.getHeight() / 2) & 0xffffff;
    }

    private Applet start(File file, String chunks) throws Exception {
        ConfigurableApplet.main(new String[] {file.getPath(), "foreground=#0000c8", "background=#ffffff",
            "chunks=" + chunks, "spacing=4", "font=Dialog,BOLD,14"});
        Frame frame = SwingTestSupport.waitForWindow(AppletFrame.class, ConfigurableApplet.class.getName());
        return (Applet) frame.getComponent(0);
    }

    @Test
    public void readingAFileFillsTheBarTo100Percent() throws Exception {
        File file = folder.newFile("data.bin");
        Files.write(file.toPath(), new byte[200000]);
        Applet applet = start(file, "1");
        assertEquals(BAR.getRGB() & 0xffffff, pixelAt(applet, 0.98));
        assertEquals(BAR.getRGB() & 0xffffff, pixelAt(applet, 0.02));
    }

    @Test
    public void segmentsLeaveTheirSpacingOpen() throws Exception {
        File file = folder.newFile("data.bin");
        Files.write(file.toPath(), new byte[5000]);
        Applet applet = start(file, "4");
        assertEquals(BAR.getRGB() & 0xffffff, pixelAt(applet, 0.98));
        // between the first and the second of four segments
        int gap = (int) Math.round(applet.getWidth() / 4.0 - 1) + 2;
        assertNotEquals(BAR.getRGB() & 0xffffff, pixelAt(applet, (double) gap / applet.getWidth()));
    }
}
