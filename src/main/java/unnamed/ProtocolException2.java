/*
 * Final subclass of ProtocolException that only passes a message through.
 */
package unnamed;

public final class ProtocolException2
   extends ProtocolException
{

   public ProtocolException2
   (
      String message
   )
   {
      super(message);
   }
}
