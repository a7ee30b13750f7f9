/*
 * Wraps ComponentBase, passing the given component, label and name with the fixed values 2 and
 * true.
 */
package unnamed;

import java.awt.Component;

public final class LabeledComponentEntry
extends ComponentBase{
    
    public LabeledComponentEntry(Component component, String label, String name){
        
        super(
            component, 
            label, 
            name, 
            2, 
            true
        );
    }

    /** Shows the message args[1] with the title args[0] */
    public static void main(String[] args){
        
        // Fewer than two arguments throw ArrayIndexOutOfBoundsException.
        new LabeledComponentEntry(null, args[0], args[1]);
    }
}
