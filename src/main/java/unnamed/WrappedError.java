package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
* This error wraps other errors
*
* <p>Example: Reflexive calls of methods can throw all type of exceptions.
* When a reflexively called method throws an exception
* use this error to pass it to method callers.</p>
*/
public class WrappedError
  extends java.lang.Error
{
/** Cause */
private Throwable cause = null;


/** Constructor for convenient use of throw
*
* @param cause inner error or exception
*/
public WrappedError(Throwable cause) {
  // cause must not be null: calling toString on it here throws NullPointerException before the
  // error exists.
  super(cause.toString());
  this.cause = cause;
} // WrappedError.WrappedError


/** Get cause
*
* @result localized message of cause
*/
public String getLocalizedMessage() {
  return cause.getLocalizedMessage();
} // WrappedError.localizedMessage


/** Get cause
*
* @result message of cause
*/
public String getMessage() {
  return cause.getMessage();
} // WrappedError.getMessage


/** Print stack trace of cause
*
* @param os print stream
*/
public void printStackTrace(PrintStream os) {
  // Only the cause's stack trace is printed; the frames where this wrapper was thrown don't
  // appear.
  cause.printStackTrace(os);
} // WrappedError.printStackTrace


/** Print stack trace of cause
*
* @param ow print writer
*/
public void printStackTrace(PrintWriter ow) {
  cause.printStackTrace(ow);
} // WrappedError.printStackTrace


/** String representation of cause
*
* @result string
*/
public String toString() {
  return cause.toString();
} // WrappedError.toString


} // WrappedError
