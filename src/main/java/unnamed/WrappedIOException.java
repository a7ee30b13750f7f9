/*
 * Passes an IOException to the WrappedError constructor as its wrapped exception.
 */
package unnamed;

import java.io.IOException;

public final class WrappedIOException extends WrappedError {
  public WrappedIOException(IOException e) {
    super(e);
  }
}
