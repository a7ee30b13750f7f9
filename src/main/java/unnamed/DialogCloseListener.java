/*
 * Handles an OptionPane dialog's window: closing sets the first cancel option as the pane's value,
 * and the first activation selects the initial value.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter {

    /**
     * Makes selectInitialValue run only on the first activation, not on later refocusing.
     */
    private boolean initialized = false;
    private OptionPane pane;

    DialogCloseListener(OptionPane pane) {
        super();
        this.pane = pane;
    }

    public final void windowClosing(WindowEvent event) {
        this.pane.setValue(this.pane.model.cancelOptions[0]);
    }

    public final void windowActivated(WindowEvent event) {
        if (!this.initialized) {
            this.pane.selectInitialValue();
            this.initialized = true;
        }
    }

} // End DialogCloseListener
