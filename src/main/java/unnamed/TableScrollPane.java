/*
 * Scroll pane showing a JTable over an ErrorTableModel, exposing each ErrorList operation by
 * delegating to that model.
 */
package unnamed;

import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;

public final class TableScrollPane extends JScrollPane implements ErrorList {

    private ErrorTableModel model = new ErrorTableModel();
    private JTable table = new JTable(model);

    public TableScrollPane() {

        super(
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
            ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
        );

        // Installs single selection, the cell renderers, a bold fixed-order header and the fixed
        // widths of the line and column columns.
        model.attachTable(table);
        this.setViewportView(table);
    }

    public final void clear() {
        model.clear();
    }

    /**
     * The model fires a data-changed event, so the row appears and its height is recalculated.
     */
    public final void add(Object value) {
        model.add(value);
    }

    public final Object get(int row) {
        return model.get(row);
    }

    public final Vector getAll() {
        return model.getAll();
    }

    public final int size2() {
        return model.size2();
    }

    public final void removeAt(int row) {
        model.removeAt(row);
    }
}
