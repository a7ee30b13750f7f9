/*
 * Unchecked exception that carries a message and, optionally, a wrapped cause.
 */
package unnamed;

public
class HttpException
   extends RuntimeException
{
   public
   HttpException(String msg)
   {
      super(msg);
   }

   public
   HttpException(String msg, Throwable throwable)
   {
      super(msg, throwable);
   }
}
