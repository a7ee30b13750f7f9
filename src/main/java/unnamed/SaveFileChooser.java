package unnamed;

import java.awt.FileDialog;

public final class SaveFileChooser extends FileChooser {

    private SaveFileChooser(String title, String initialFile) {
        super(title, initialFile, FileDialog.SAVE);
    }
}
