package unnamed;

import java.io.InterruptedIOException;

/** An HTTP request did not finish within its timeout. */
public class RequestTimeoutException extends InterruptedIOException
{
   public RequestTimeoutException(final String message)
   {
      super(message);
   }
}
