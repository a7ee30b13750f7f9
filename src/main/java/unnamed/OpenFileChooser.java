package unnamed;

import java.awt.FileDialog;
import java.awt.Frame;

public final class OpenFileChooser extends FileChooser {

    public OpenFileChooser(String title, String initialFile) {
        super(title, initialFile, FileDialog.LOAD);
    }

    public OpenFileChooser(Frame frame, String title, String initialFile) {
        super(frame, title, initialFile, FileDialog.LOAD);
    }
}
