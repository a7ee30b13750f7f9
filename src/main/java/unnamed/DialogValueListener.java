/*
 * Hides and disposes the dialog when its own pane reports a new value or input value.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class DialogValueListener implements PropertyChangeListener {

    private JDialog dialog;
    private OptionPane pane;

    DialogValueListener(OptionPane pane, JDialog dialog) {
        this.pane = pane;
        this.dialog = dialog;
    }

    /* (non-Javadoc)
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public final void propertyChange(PropertyChangeEvent event) {
        // Ignores events from other sources and events while the dialog is hidden, so a dialog
        // already hidden and disposed is not disposed again.
        if (this.dialog.isVisible() && (event.getSource() == this.pane)) {
            if (  event.getPropertyName().equals(JOptionPane.VALUE_PROPERTY) ||
                  event.getPropertyName().equals(JOptionPane.INPUT_VALUE_PROPERTY)  ) {
                this.dialog.setVisible(false);
                this.dialog.dispose();
            }
        }
    }

} // End DialogValueListener
