/*
 * Frame wrapping an AWT FileDialog in load or save mode, preset to the directory and file name
 * that FileUtils splits from an initial path. chooseFile shows the dialog, disposes it and turns
 * the user's choice into a File, or null when nothing was chosen.
 */
package unnamed;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;

public class FileChooser extends CloseableFrame {
	private static int LOAD = FileDialog.LOAD;

	private static int SAVE = FileDialog.SAVE;

	private FileDialog dialog;

	protected FileChooser(String title, String initialFile, int mode) {
		super(title);
		this.dialog = new FileDialog(this, title, mode);
		this.dialog.setDirectory(FileUtils.getDirectory(initialFile));
		this.dialog.setFile(FileUtils.getFileName(initialFile));
	}

	protected FileChooser(Frame frame, String title, String initialFile,
			int mode) {
		super(title);
		this.dialog = new FileDialog(frame, title, mode);
		this.dialog.setDirectory(FileUtils.getDirectory(initialFile));
		this.dialog.setFile(FileUtils.getFileName(initialFile));
	}

	public final File chooseFile() {
		// FileDialog is modal, so this call returns only after the user has picked a file or
		// cancelled.
		this.dialog.setVisible(true);
		WindowUtils.center(this.dialog);
		this.dialog.setVisible(false);
		String path = this.dialog.getDirectory();
		String file = this.dialog.getFile();
		this.dialog.dispose();
		// A null file name is what FileDialog reports when the user cancels.
		if (file == null)
			return null;
		// With no directory the bare name is used, which File resolves against the working
		// directory.
		if (path == null)
			return new File(file);
		else
			return new File(path, file);
	}
}
