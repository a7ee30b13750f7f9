package unnamed;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

// Painel que posiciona os componentes em uma grade (GridBagLayout),
// uma série de componentes na linha atual. Inicialmente
// gridWidth = 1 e gridHeight = 1.
// Se uma borda for informada, ela é aplicada a cada componente
// adicionado.
public final class GridBagFormPanel extends JPanel{
    // Atributos estáticos.

    // Campos de preenchimento, caso um componente seja menor que a
    // célula em que ela reside. Ele indica como a célula preenche os
    // espaços em branco.

    // Não preenche o componente na célula.
    private static int FILL_NONE = GridBagConstraints.NONE;
    // Preenchimento padrão.
    private static int FILL_DEFAULT = FILL_NONE;
    // Preenche o componente nas direções horizontais e verticais.
    private static int FILL_BOTH = GridBagConstraints.BOTH;
    // Preenche o componente horizontalmente, mas não verticalmente.
    private static int FILL_HORIZONTAL = GridBagConstraints.HORIZONTAL;
    // Preenche o componente verticalmente, mas não horizontalmente.
    private static int FILL_VERTICAL = GridBagConstraints.VERTICAL;
    
    // Campos de ancoragem, são usados quando o componente não 
    // preenche a célula inteira, então posiciona o componente na 
    // célula da maneira especificada.
    private static int ANCHOR_CENTER = GridBagConstraints.CENTER;
    private static int ANCHOR_NORTH = GridBagConstraints.NORTH;
    private static int ANCHOR_NORTHEAST = GridBagConstraints.NORTHEAST;
    private static int ANCHOR_EAST = GridBagConstraints.EAST;
    private static int ANCHOR_SOUTHEAST = GridBagConstraints.SOUTHEAST;
    private static int ANCHOR_SOUTH = GridBagConstraints.SOUTH;   
    private static int ANCHOR_SOUTHWEST = GridBagConstraints.SOUTHWEST;
    private static int ANCHOR_WEST = GridBagConstraints.WEST;   
    private static int ANCHOR_NORTHWEST = GridBagConstraints.NORTHWEST;
    
    // Atributos.

    private GridBagLayout  layout = new GridBagLayout();
    /**
     * This one constraints object is changed between additions. GridBagLayout keeps its own copy
     * on each add, so components already placed are not affected.
     */
    private GridBagConstraints constraints = new GridBagConstraints();
    private Border  border = null;

    // Métodos.
    
    // Construtor default sem adicionar borda ao painel.
    public GridBagFormPanel(){
        
        // No border and zero insets on every side.
        this(null, 0);
    }

    // Construtor para setar borda em todos os componentes filhos.
    // Não possui margem, dessa forma os componentes ficarão
    // próximos um dos outros.
    private GridBagFormPanel(Border border){

        this(border, 0);
    }

    // Construtor sem borda, mas, com margem uniforme.
    private GridBagFormPanel(int uniformIndent){

        this(null, uniformIndent);
    }

    // Construtor sem borda, mas, com 4 margens definidas
    // separadamente.
    private GridBagFormPanel(int topIndent, int leftIndent, int bottomIndent, int rightIndent){

        this(null, topIndent, leftIndent, bottomIndent, rightIndent);
    }

    // Construtor com borda especificada e margem uniforme.
    private GridBagFormPanel(Border border, int uniformIndent){

        this(border, uniformIndent, uniformIndent, uniformIndent, uniformIndent);
    }

    /**
     * All other constructors end here. Placement starts at cell (0, 0) with a 1 by 1 span, zero
     * weights and anchor NORTHWEST.
     */
    private GridBagFormPanel(Border border, int topIndent, int leftIndent, int bottomIndent, int rightIndent){

        super();

        this.border = border;

        this.setLayout(this.layout);

        this.setDefaultAnchor(ANCHOR_NORTHWEST);

        this.constraints.gridx  = 0;
        this.constraints.gridy  = 0;

        this.constraints.gridwidth  = 1;
        this.constraints.gridheight = 1;

        this.constraints.weightx = 0.0;
        this.constraints.weighty = 0.0;

        // Insets are set last and apply to every component added later until they are changed.
        this.setInsets(topIndent, leftIndent, bottomIndent, rightIndent);
    }
    
    // Configura a ancoragem padrão (sempre NORTHWEST). Isso é usado
    // somente quando a exibição é maior do que o tamanho do
    // componente.
    private void setDefaultAnchor(int anchor){

        this.constraints.anchor = GridBagConstraints.NORTHWEST;
    }

    // Configura o modo de preenchimento para o componente e os
    // pesos correspondentes.
    //
    // Se o peso for 0 (padrão), a célula não recebe espaço extra.
    private void setFill(int fill){

        // The cases follow GridBagConstraints: NONE 0, BOTH 1, HORIZONTAL 2, VERTICAL 3. Weight
        // 1.0 goes to each direction that is filled. Any other value keeps the previous weights.
        switch(fill){
            
            case 0:{
                
                this.constraints.weightx = 0.0;
                this.constraints.weighty = 0.0;
                
                break;
            }
            
            case 1:{
                
                this.constraints.weightx = 1.0;
                this.constraints.weighty = 1.0;
                
                break;
            }
            
            case 2:{
                
                this.constraints.weightx = 1.0;
                this.constraints.weighty = 0.0;
                
                break;
            }
            
            case 3:{
                
                this.constraints.weightx = 0.0;
                this.constraints.weighty = 1.0;
                
                break;
            }
        }
        
        this.constraints.fill = fill;
    }

    // Configura os pesos do componente individualmente. Quando ambos 
    // os pesos são positivos, o modo de preenchimento é FILL_BOTH.
    // Quando somente um possui peso, seta FILL_HORIZONTAL 
    // ou FILL_VERTICAL.
    private void setWeightsAndFill(float weightx, float weighty){

        this.constraints.weightx = weightx;
        this.constraints.weighty = weighty;

        // Example: (1.0, 0.0) gives HORIZONTAL and (0.5, 2.0) gives BOTH. Zero or negative weights
        // count as no fill in that direction.
        if(weightx > 0.0 && weighty > 0.0){

            this.constraints.fill = FILL_BOTH;
            
        }else if(weightx > 0.0){

            this.constraints.fill = FILL_HORIZONTAL;

        }else if(weighty > 0.0){

            this.constraints.fill = FILL_VERTICAL;
            
        }else{ // Caso ambos peso sejam 0.0

            this.constraints.fill = FILL_NONE;
        }
    }

    // Configura os pesos e o modo de preenchimento do componente
    // individualmente.
    private void setWeightsWithFill(float weightx, float weighty, int fill){

        // The fill is taken as given, so a weight can be positive with no fill in that direction.
        this.constraints.weightx = weightx;
        this.constraints.weighty = weighty;
        this.constraints.fill    = fill;
    }

    // Configura a mesma margem em todos os lados dos componentes.
    // Use o valor 0 se não deseja nenhuma.
    private void setUniformInsets(int indent){
        
        this.setInsets(indent,indent,indent,indent);
    }

    // Configura as margens do componente. A ação deste método é
    // imediata, vale para todo componente adicionado depois.
    private void setInsets(int top, int left, int bottom, int right){
        
        this.constraints.insets = new Insets(top, left, bottom, right);
    }

    // Inicia uma nova linha na grade.
    private void nextRow(){

        // gridx returns to 0 because placeComponent advances it after each add.
        this.constraints.gridy++;
        this.constraints.gridx = 0;
    }

    // Adiciona o componente especificado e não possuindo preenchimento
    // de área. Usada para componentes que ocupam uma célula simples na 
    // grade (tanto na largura quanto na altura).
    private void addComponent(Component component){

        // FILL_DEFAULT is NONE, so this also resets to 0 any weights left by an earlier call.
        this.setFill(FILL_DEFAULT);
        this.placeComponent(component, 1, 1);
    }

    // Adiciona o componente especificado com o modo de preenchimento
    // dado. Usada para componentes que ocupam uma célula simples na
    // grade (tanto na largura quanto na altura).
    private void addComponentFill(Component component, int fill){

        this.setFill(fill);
        this.placeComponent(component, 1, 1);
    }

    // Adiciona o componente especificado com o dado peso da grade;
    // o preenchimento é definido a partir dos pesos. É usada para
    // componentes que ocupam uma celula simples na grade (tanto na
    // largura quanto na altura).
    private void addComponentWeighted(Component component, float weightx, float weighty){

        this.setWeightsAndFill(weightx, weighty);
        this.placeComponent(component, 1, 1);
    }

    // Adiciona o componente especificado com o peso da grade e o
    // modo de preenchimento dados. É usado para componentes que
    // ocupam uma celula simples da grade (tanto na largura quanto
    // na altura).
    private void addComponentWeightedFill(Component component, float weightx, float weighty, int fill){

        this.setWeightsWithFill(weightx, weighty, fill);
        this.placeComponent(component, 1, 1);
    }

    // Este é o método final de colocação dos componentes. Especifica
    // o número de células, aplica a borda e adiciona ao layout.
    private void placeComponent(Component component, int numColumns, int numRows){

        // Spans are set on every placement, because the shared constraints would otherwise keep
        // the last span.
        this.constraints.gridwidth = numColumns;
        this.constraints.gridheight = numRows;
        
        // The same Border instance is set on every JComponent. Other components are added without
        // one.
        if(border != null && component instanceof JComponent){
            ((JComponent) component).setBorder(border);
        }
        
        add(component, this.constraints);
        
        // GridBagConstraints.REMAINDER is 0, so after a remainder span gridx stays where it is.
        // Call nextRow before adding more.
        this.constraints.gridx = this.constraints.gridx + numColumns;
    }

    // Adiciona um componente que ocupa o restante da grade,
    // preenchendo a área nas duas direções com peso 1 (um).
    private void addFullComponent(Component component, int fill, int indent, int numRows){

        // Always fills both ways with weights 1.0 and spans to the end of the row and the column.
        this.setFill(FILL_BOTH);
        this.placeComponent(component, GridBagConstraints.REMAINDER, GridBagConstraints.REMAINDER);
    }

    // Adiciona um componente especificando o número de células que
    // ele ocupa. É usado quando o componente ocupa várias colunas,
    // mas, não é uma linha inteira. O preenchimento é definido a
    // partir dos pesos.
    private void addWeightedComponentSpan(Component component, int numColumns, int numRows, float weightx, float weighty){

        this.setWeightsAndFill(weightx, weighty);
        this.placeComponent(component,numColumns,numRows);
    }

    // Adiciona o componente especificando o número de colunas que ele
    // ocupa, os pesos e o modo de preenchimento do componente.
    private void addWeightedFillSpan(Component component, int numColumns, int numRows, float weightx, float weighty, int fill){

        this.setWeightsWithFill(weightx, weighty, fill);
        this.placeComponent(component, numColumns, numRows);
    }

    // Adiciona uma linha vazia, contendo apenas um rótulo em branco,
    // para criar um espaçamento no layout.
    private void addEmptyRow(){

        this.nextRow();
        // A single space gives the label the height of one text line, so the spacer row keeps a
        // visible height.
        this.addFullComponent(new JLabel(" ", SwingConstants.CENTER), FILL_BOTH, 0, 0);
    }

    // Exibe o estado atual das restrições da grade.
    public final String toString(){

        // Reports the constraints the next component would receive, apart from the span, which
        // placeComponent sets.
        StringBuffer buffer = new StringBuffer();

        buffer.append("x = " + this.constraints.gridx);
        buffer.append(", y = " + this.constraints.gridy);
        buffer.append(", width = " + this.constraints.gridwidth);
        buffer.append(", height = " + this.constraints.gridheight);
        buffer.append(", fill = " + this.constraints.fill);

        return buffer.toString();
    }
}
