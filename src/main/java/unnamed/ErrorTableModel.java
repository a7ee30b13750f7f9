package unnamed;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// Model da tabela de erros. Reage aos eventos de mudança
// no modelo da tabela ajustando a altura das linhas.
public final class ErrorTableModel
    extends AbstractTableModel
    implements TableModelListener, ErrorList {
    
    // Variável estática que contém os nomes das colunas
    // da tabela
    //
    // 1. Linha na qual o erro foi encontrado.
    // 2. Coluna na qual o erro foi encontrado.
    // 3. Descrição do erro.
    private static final String[] COLUMN_NAMES;
    /**
     * Integer.class on the first two columns makes JTable pick the Number renderer set in
     * attachTable, since JTable looks renderers up through superclasses.
     */
    private static final Class[] COLUMN_CLASSES;
    //
    // Larguras de cada coluna (-1 = sem largura definida)
    private static final int[] COLUMN_WIDTHS;
    //
    // Todas as colunas, com exceção da descrição do erro
    // tem a largura fixa. A descrição do erro pode ser
    // redimensionada.
    private static final boolean[] COLUMN_RESIZABLE;
    //
    static{
        
        COLUMN_NAMES = new String[]{
            "Linha", 
            "Coluna",
            "Erro"
        };
        
        COLUMN_CLASSES = new Class[]{
            Integer.class, 
            Integer.class,
            String.class
        };
        
        // Widths are in pixels. -1 fails the w > 0 test in applyColumnLayout, so the error column
        // takes whatever width is left.
        COLUMN_WIDTHS = new int[]{
            60, 
            60,
            -1
        };
        
        COLUMN_RESIZABLE = new boolean[]{
            false, 
            false,
            true
        };
        
    }
    
    private static boolean alwaysFalse(){
        
        return false;
    }
    
    private static int alwaysZero(){
        
        return 0;
    }
    
    
    //
    // Guarda as mensagens exibidas na tabela.
    private ErrorList source;

    //
    // Referências de objetos filhos.
    private JTable table;
    private JTableHeader header;


    //
    // Inicializa o model.
    public ErrorTableModel(){
        
        super();
        
        source = new ErrorCollector();

        // The model listens to itself to resize rows. tableChanged uses the table, so attachTable
        // must run before the first add.
        addTableModelListener(this);
    }
    
    // Método chamado quando é atribuído 
    // este model a uma instância do JTable.
    //
    public final void attachTable(JTable table){
        
        // The table must already be built on this model, because applyColumnLayout reads columns 0
        // to 2 of its header's column model.
        this.table = table;
        
        this.table.setSelectionMode(
            ListSelectionModel.SINGLE_SELECTION
        );
        
        this.table.setDefaultRenderer(
            Number.class, 
            new RightTopCellRenderer()
        );
        
        this.table.setDefaultRenderer(
            String.class, 
            new WrappingCellRenderer()
        );
        
        this.header = this.table.getTableHeader();
        // A fixed column order keeps view index 2 equal to the error column that tableChanged
        // measures.
        this.header.setReorderingAllowed(false);
        this.header.setFont(this.boldHeaderFont());

        this.applyColumnLayout();
    }
    
    private void applyColumnLayout(){
        
        TableColumn column;
        TableColumnModel columnModel;

        columnModel = this.header.getColumnModel();
        
        for (int index=0; index<3; index++){

            int w = ErrorTableModel.COLUMN_WIDTHS[index];
            column = columnModel.getColumn(index);

            column.setResizable(
                ErrorTableModel.COLUMN_RESIZABLE[index]
            );
            
            if(w > 0){
                
                // Non-resizable columns are pinned with equal min and max width, e.g. 60 and 60,
                // so the user cannot drag them.
                if(column.getResizable() == false){
                    column.setMinWidth(w);
                    column.setMaxWidth(w);
                }
                
                column.setPreferredWidth(w);
            }
        }
    }
    
    private Font boldHeaderFont(){
        
        final Font font = this.header.getFont();
        
        return new Font(
            font.getName(), 
            Font.BOLD, 
            font.getSize()
        );         
    }
    
    public final boolean isCellEditable(int row, int column){
        
        return false;
    }
        
    public final Class getColumnClass(int index){
        
        return ErrorTableModel.COLUMN_CLASSES[index];
    }

    public final String getColumnName(int index){
        
        return ErrorTableModel.COLUMN_NAMES[index];
    }

    public final int getColumnCount(){
        
        return 3;
    }

    public final int getRowCount(){
    
        if(this.source == null) return -1;
        
        return this.source.getAll().size();
    }
    
    public final Object getValueAt(int row, int column){
    
        if(column < 0 || column > 2){
            throw new ArrayIndexOutOfBoundsException(column);
        }
        
        if(row < 0 || row >= this.source.getAll().size()){
            throw new ArrayIndexOutOfBoundsException(row);
        }
        
        // Every object passed to add must be an ErrorBase, or this cast throws ClassCastException.
        ErrorBase error = (ErrorBase) this.source.get(row); 
        
        Object buffer = null;
        
        switch(column){
            
            // The renderer follows the column class, so this text still goes through the
            // right-aligned renderer.
            case 0: buffer = String.valueOf(error.getLine()); break;
            case 1: buffer = String.valueOf(error.getColumn()); break;
            case 2: buffer = error.getMessage(); break;
        }
        
        return buffer;
    }
    
    // Método chamado quando ocorre alguma alteração nas linhas
    // do model. Ajusta a altura de cada linha alterada de acordo
    // com o texto da descrição do erro.
    public final void tableChanged(TableModelEvent event){
    
        int type = event.getType();
        
        // Remoções não exigem recalcular a altura das linhas.
        switch(type){
            
            case TableModelEvent.DELETE:{
                
                return;
            }
        }
            
        int firstRow = event.getFirstRow();
        int lastRow = event.getLastRow();
        
        String value;
        
        // fireTableDataChanged sends first row 0 and last row Integer.MAX_VALUE. The row count
        // replaces it, so rows 0 to count-1 are resized.
        if(lastRow == Integer.MAX_VALUE){
            lastRow = this.getRowCount();
        }
        
        int row = firstRow;
        for(; row<lastRow; row++){
            
            // Descrição do erro (terceira coluna).
            value = (String) this.getValueAt(row, 2);
        
            if(value != null){
                
                // Largura da terceira coluna.
                int width = table.getTableHeader().getColumnModel().getColumn(2).getWidth();
            
                // Atualiza a altura da linha de acordo com a
                // quantidade de linhas de texto da descrição.
                table.setRowHeight(
                    row, 
                    this.computeRowHeight(
                        value, 
                        width
                    )
                );
            }
        }
    }

    public final void clear(){
    
        this.source.clear();
        this.fireTableDataChanged();
    }
    
    public final void add(Object source){
    
        try{
            
            this.source.add(source);
        }finally{
            
            // The change is announced even when add throws, so the table matches whatever the
            // collector now holds.
            this.fireTableDataChanged();
        }
    }

    /**
     * Estimates wrapped lines from the total text width. Width must be positive, because 0 makes
     * the integer division throw ArithmeticException.
     */
    private int computeRowHeight(String value, int width){
        
        Font f = this.table.getFont();
        FontMetrics fm = this.table.getFontMetrics(f);
        
        final int spacing = 7;
        final int lineHeight = fm.getHeight();
        
        final int charsWidth = fm.stringWidth(value);
        
        // Uma linha de texto para cada largura de coluna ocupada,
        // mais a margem
        return (charsWidth / width + 1) * lineHeight + spacing;
    }
    
    public final Object get(int row) {
        
        return source.get(row);
    }
    
    public final Vector getAll() {
        
        return source.getAll();
    }
    
    public final int size2(){
        
        return source.size2();
    }

    public final void removeAt(int row) {
        
        source.removeAt(row);
    }


}
