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
}
