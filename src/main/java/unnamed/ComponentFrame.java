package unnamed;

import java.awt.Component;

public final class ComponentFrame extends ComponentBase
{
   private ComponentFrame(Component parent, String name, String componentClass){
      super(parent, name, componentClass, 0, true);
   }
}
