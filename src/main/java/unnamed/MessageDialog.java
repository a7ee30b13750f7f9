/*
 * Shows a modal AWT message box with a label and a centred OK button, owned by a new
 * CloseableFrame. All the work happens in the constructor. It lays out the dialog, packs it,
 * registers itself as window listener, centres it on the screen and beeps. Its final
 * setVisible(true) blocks, as a modal dialog does, until the dialog is hidden. Both the OK button
 * and the window's close box hide and dispose the dialog; the other window events do nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public final class MessageDialog extends Dialog implements ActionListener, WindowListener {

    private MessageDialog(String message) {
        this("Atenção!", message);
    }

    private MessageDialog(String title, String message) {
        // The true argument makes the dialog modal.
        super(new CloseableFrame(), title, true);
        setLayout(new BorderLayout());
        Label label = new Label(message);
        add(label);
        Panel panel = new Panel(new FlowLayout(FlowLayout.CENTER));
        add(panel, BorderLayout.SOUTH);
        Button okButton = new Button("OK");
        okButton.addActionListener(this);
        panel.add(okButton);
        // Packing before centering gives WindowUtils.center the final size to centre on.
        pack();
        addWindowListener(this);
        WindowUtils.center(this);
        WindowUtils.beep();
        // Because a modal dialog blocks here, the constructor returns only after OK or closing has
        // disposed it.
        setVisible(true);
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public final void actionPerformed(ActionEvent event) {
        // Hides before disposing so the blocked setVisible(true) returns, then releases the native
        // resources.
        setVisible(false);
        dispose();
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
     */
    public final void windowOpened(WindowEvent event) {
        // Empty...
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
     */
    public final void windowClosing(WindowEvent event) {
        setVisible(false);
        dispose();
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
     */
    public final void windowClosed(WindowEvent event) {
        // Empty...
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
     */
    public final void windowIconified(WindowEvent event) {
        // Empty...
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
     */
    public final void windowDeiconified(WindowEvent event) {
        // Empty...
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
     */
    public final void windowActivated(WindowEvent event) {
        // Empty...
    }

    /* (non-Javadoc)
     * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
     */
    public final void windowDeactivated(WindowEvent event) {
        // Empty...
    }

} // End MessageDialog
