/*
 * Applet whose panel holds a FileStreamFactory, a progress bar that also opens files as counting
 * streams bound to itself. init copies the applet parameters chunks, depth, drawLabel and spacing
 * into the bar's settings and repaints it once at the end. main puts the applet in an AppletFrame
 * and then reads a file through it to the end, so the bar's maximum is the file length and reading
 * moves it.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ConfigurableApplet extends StyledApplet {

    private FileStreamFactory streamOpener = new FileStreamFactory();

    public ConfigurableApplet() {
        super();
        getPanel().add(streamOpener);
    }

    private InputStream openFile(File file) throws FileNotFoundException {
        return streamOpener.openStream(file);
    }

    /**
     * Shows the applet in a frame, its parameters given as name=value after the file args[0],
     * and reads that file following the reading on the progress bar.
     */
    public static void main(String[] args) throws IOException {
        ConfigurableApplet applet = new ConfigurableApplet();
        // args[0] must be the file path; with no arguments at all the array size is -1 and the
        // allocation throws before any window appears.
        String[] parameters = new String[args.length - 1];
        System.arraycopy(args, 1, parameters, 0, parameters.length);
        new AppletFrame(applet, parameters, 400, 60);
        // openFile sets the bar's maximum to the file's byte length before the counting stream is
        // handed back.
        InputStream in = applet.openFile(new File(args[0]));
        try {
            byte[] buffer = new byte[1024];
            while (in.read(buffer) != -1) {
                // the bar follows the count of bytes read
            }
        } finally {
            in.close();
        }
    }

    private void resetStream() {
        streamOpener.resetToMinimum();
        invalidate();
        repaint();
    }

    @Override
    public final void init() {
        super.init();
        // The same bar is reused for every parameter below; a parameter left out keeps that bar
        // setting unchanged.
        ProgressBar progressBar = streamOpener;
        String value = getParameter("arc");
        if (value != null) {
            // The value is only parsed; the bar is just refreshed.
            Integer.parseInt(value.trim());
            progressBar.invalidate();
            progressBar.repaint();
        }
        progressBar = streamOpener;
        value = getParameter("chunks");
        if (value != null) {
            int intValue = Integer.parseInt(value.trim());
            progressBar.setSegmentCount(intValue);
        }
        progressBar = streamOpener;
        value = getParameter("depth");
        if (value != null) {
            int intValue = Integer.parseInt(value.trim());
            progressBar.setSegmentStyle(intValue);
        }
        progressBar = streamOpener;
        value = getParameter("drawLabel");
        if (value != null) {
            // Boolean parsing gives true only for the text true in any letter case; any other
            // value turns the label off.
            boolean booleanValue = new Boolean(value.trim()).booleanValue();
            progressBar.setShowText(booleanValue);
        }
        progressBar = streamOpener;
        value = getParameter("spacing");
        if (value != null) {
            // Unlike the other numeric parameters this value is not trimmed, so surrounding spaces
            // make parseInt throw NumberFormatException.
            int intValue = Integer.parseInt(value);
            progressBar.setSpacing(intValue);
        }
        streamOpener.invalidate();
        streamOpener.repaint();
    }
}
