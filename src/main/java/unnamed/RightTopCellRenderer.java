/*
 * Table cell renderer drawing values right-aligned and top-aligned; ErrorTableModel registers it
 * as the default for Number columns.
 */
package unnamed;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

final class RightTopCellRenderer 
    extends DefaultTableCellRenderer{
    
    RightTopCellRenderer(){
        
        super();
        
        this.setHorizontalAlignment(SwingConstants.RIGHT);
        this.setVerticalAlignment(SwingConstants.TOP);
    }
}
