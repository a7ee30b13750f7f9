/*
 * Progress bar that also opens files: each open sets the bar's maximum to the file's length in
 * bytes and returns a CountingInputStream tied to this bar.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class FileStreamFactory extends ProgressBar {

    private InputStream openStreamByPath(String path)
            throws FileNotFoundException {
        return openStream(new File(path));
    }

    public final InputStream openStream(File file)
            throws FileNotFoundException {
        setMaximum(file.length());
        return new CountingInputStream(file, this);
    }
}
