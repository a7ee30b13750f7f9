/*
 * Builds an information JOptionPane whose buttons are the cancelOptions of the ProgressMonitor it
 * is given. createDialog wraps the pane in a JDialog. It attaches DialogCloseListener for closing
 * and first activation, and DialogValueListener so that a chosen value hides and disposes the
 * dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class OptionPane extends JOptionPane {

    final ProgressMonitor model;

    OptionPane(ProgressMonitor model, Object message) {
        super(
            message,
            JOptionPane.INFORMATION_MESSAGE, 
            JOptionPane.DEFAULT_OPTION,
            null,
            model.cancelOptions,
            null
        );
        
        this.model = model;
    }

    /* (non-Javadoc)
     * @see javax.swing.JOptionPane#getMaxCharactersPerLineCount()
     */
    public final int getMaxCharactersPerLineCount() {
        // String messages are wrapped by JOptionPane at 60 characters per line.
        return 60;
    }

    /* (non-Javadoc)
     * @see javax.swing.JOptionPane#createDialog(java.awt.Component, java.lang.String)
     */
    public final JDialog createDialog(Component component, String title) {
        Frame frame = JOptionPane.getFrameForComponent(component);
        // The model's cancelled flag serves as the dialog's modal argument.
        JDialog dialog = new JDialog(frame, title, this.model.cancelled);
        Container contentPane = dialog.getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(this, BorderLayout.CENTER);
        dialog.pack();
        dialog.setLocationRelativeTo(component);
        dialog.addWindowListener(new DialogCloseListener(this));
        this.addPropertyChangeListener(new DialogValueListener(this, dialog));
        return dialog;
    }

} // End OptionPane
