package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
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

    private void resetStream() {
        streamOpener.resetToMinimum();
        invalidate();
        repaint();
    }

    @Override
    public final void init() {
        super.init();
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
            boolean booleanValue = new Boolean(value.trim()).booleanValue();
            progressBar.setShowText(booleanValue);
        }
        progressBar = streamOpener;
        value = getParameter("spacing");
        if (value != null) {
            int intValue = Integer.parseInt(value);
            progressBar.setSpacing(intValue);
        }
        streamOpener.invalidate();
        streamOpener.repaint();
    }
}
