package unnamed;

import java.awt.Component;

public final class ComponentFrame extends ComponentBase
{
   private ComponentFrame(Component parent, String name, String componentClass){
      super(parent, name, componentClass, 0, true);
   }

   /** Shows the message args[1] with the title args[0] */
   public static void main(String[] args){
      // At least two arguments are required; fewer throws ArrayIndexOutOfBoundsException.
      new ComponentFrame(null, args[0], args[1]);
   }
}
