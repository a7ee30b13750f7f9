/*
 * Pairs a right-aligned label with a combo box backed by a ListComboModel. Items and selection go
 * through the model, and addItem also tells the combo box about each new entry so its display
 * refreshes.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListDataEvent;

public final class ComboPanel extends JPanel
{  
    private JLabel label = new JLabel("", JLabel.RIGHT);
    private JComboBox comboBox;

    private ListComboModel model;

    public ComboPanel(){ 
        initComponents();
    }

    private ComboPanel(String label_text){
        initComponents();
        label.setText( label_text );
    }

    private void initComponents() { 
        model = new ListComboModel();
        comboBox = new JComboBox(model);
        label.setLabelFor( comboBox );
    }

    private void addSelectionListener(ActionListener l){
        comboBox.addActionListener( l );
    }

    private void addItem(String o){
        model.addItem( o );
        // The model fires no events of its own, so the panel sends an INTERVAL_ADDED event for the
        // last index itself; for example, the third item added gives the interval 2 to 2.
        ListDataEvent ev = new ListDataEvent(this, ListDataEvent.INTERVAL_ADDED, 
                model.getSize()-1,
                model.getSize()-1);
        comboBox.contentsChanged( ev );
    }

    private Component getLabel() { 
        return label;
    }

    private Component getComboBox() { 
        return comboBox;
    }

    private Object getSelectedItem() { 
        return model.getSelectedItem();
    }

    private void setSelectedItem(Object anItem) { 
        model.setSelectedItem(anItem);
    }
    
    /**
     * Enables or disables the combo box along with the panel itself; the label is left as it is.
     */
    final public void setEnabled(boolean inp) { 
        comboBox.setEnabled(inp);
        super.setEnabled(inp);
    }
}
