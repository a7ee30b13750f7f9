/*
 * Renders table cells as a word-wrapping text area and grows each row to fit its tallest wrapped
 * cell. For each cell painted it copies the table's selected or normal colors and font, sets the
 * text, measures the preferred height at the column's current width, and stores it by row and
 * column in cellHeights, so a row's height is the maximum over that row's recorded cells.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

final class WrappingCellRenderer 
extends JTextArea implements TableCellRenderer{

    private List cellHeights;

    WrappingCellRenderer(){
        
        super();
        
        this.cellHeights = new ArrayList();

        this.setWrapStyleWord(true);
        this.setLineWrap(true);
    }
    
    
    public final Component getTableCellRendererComponent(
            JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column){

        if(isSelected){
            
            this.setBackground(
                table.getSelectionBackground()
            );
            
            this.setForeground(
                table.getSelectionForeground()
            );
            
        }else{
            
            this.setBackground(
                table.getBackground()
            );
            
            this.setForeground(
                table.getForeground()
            );
        }
        
        this.setFont(table.getFont());
        
        this.setText(value == null ? "" : value.toString());
        
        // Ajusta a altura da linha ao conteúdo da célula
        this.updateRowHeight(
            table, 
            row, 
            column
        );

        return this;
    }
    
    private void updateRowHeight(JTable table, int row, int column){
        
        int width = table.getTableHeader().getColumnModel().getColumn(column).getWidth();
        // Fixing the width before asking for the preferred size makes the wrapping be computed
        // against the column width.
        this.setSize(new Dimension(width, 1000));
        int h = this.getPreferredSize().height;

        // Garanta o tamanho da lista de linhas
        while (this.cellHeights.size() <= row) {
            // The argument is only an initial capacity; the new list starts empty and is padded
            // with zeros below.
            this.cellHeights.add(new ArrayList(column));
        }
        
        List list = (List) this.cellHeights.get(row);
        
        // Garanta o tamanho da lista de colunas
        while (list.size() <= column) {
            list.add(Integer.valueOf(0));
        }

        list.set(column, Integer.valueOf(h));

        int maxH = h;
        for (int i = 0; i < list.size(); ++i) {
            Integer val = (Integer) list.get(i);
            int intVal = val.intValue();
            if (intVal > maxH) {
                maxH = intVal;
            }
        }

        // Setting the height only when it changes avoids a new layout and repaint of the table on
        // every cell paint.
        if (table.getRowHeight(row) != maxH) {
            
            table.setRowHeight(row, maxH);
        }        
    }
}
