package unnamed;

import java.awt.FileDialog;

/**
 * File chooser fixed to SAVE mode, created only through its own main method.
 */
public final class SaveFileChooser extends FileChooser {

    private SaveFileChooser(String title, String initialFile) {
        super(title, initialFile, FileDialog.SAVE);
    }

    /** Asks for a file to save to, starting at the path args[0], and prints the one chosen */
    public static void main(String[] args) {
        SaveFileChooser chooser = new SaveFileChooser("Save", args.length > 0 ? args[0] : null);
        System.out.println(chooser.chooseFile());
        chooser.dispose();
    }
}
