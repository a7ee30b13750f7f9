package unnamed;

import java.awt.FileDialog;
import java.awt.Frame;

/**
 * File chooser fixed to LOAD mode.
 */
public final class OpenFileChooser extends FileChooser {

    public OpenFileChooser(String title, String initialFile) {
        super(title, initialFile, FileDialog.LOAD);
    }

    public OpenFileChooser(Frame frame, String title, String initialFile) {
        super(frame, title, initialFile, FileDialog.LOAD);
    }

    /** Asks for a file to open, starting at the path args[0], and prints the one chosen */
    public static void main(String[] args) {
        // With no argument the initial file is null.
        OpenFileChooser chooser = new OpenFileChooser("Open", args.length > 0 ? args[0] : null);
        System.out.println(chooser.chooseFile());
        chooser.dispose();
    }
}
