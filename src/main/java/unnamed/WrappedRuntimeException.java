package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
* This runtime exception wraps other checked exceptions
*
* <p>Example: Reflexive calls of methods can throw all type of exceptions
* and wrapps them within a WrappedRuntimeException to pass exceptions to
* method callers.</p>
*/
public class WrappedRuntimeException
  extends java.lang.RuntimeException
{
/** Cause */
private Throwable cause = null;


/** Constructor for convenient use of throw
*
* @param cause inner error or exception
*/
public WrappedRuntimeException(Throwable cause)
{
	// The cause is held only in this field; it isn't passed to the superclass.
	super();
	this.cause = cause;
} // WrappedRuntimeException


/** Get cause
*
* @return localized message of cause
*/
public final String getLocalizedMessage() {
  // Falls back to the superclass when there is no cause, as with the message and timeout
  // constructors.
  return cause != null ? cause.getLocalizedMessage() : super.getLocalizedMessage();
} // WrappedRuntimeException.getLocalizedMessage


/** Get cause
*
* @return message of cause
*/
public final String getMessage() {
  return cause != null ? cause.getMessage() : super.getMessage();
} // WrappedRuntimeException.getMessage


/** Print stack trace of cause
*
* @param os print stream
*/
public final void printStackTrace(PrintStream os) {
  if (cause != null) cause.printStackTrace(os); else super.printStackTrace(os);
} // WrappedRuntimeException.printStackTrace


/** Print stack trace of cause
*
* @param ow print writer
*/
public final void printStackTrace(PrintWriter ow) {
  if (cause != null) cause.printStackTrace(ow); else super.printStackTrace(ow);
} // WrappedRuntimeException.printStackTrace


/** String representation of cause
*
* @return string
*/
public final String toString() {
  // With a cause, the text shows the cause's class name, not this wrapper's.
  return cause != null ? cause.toString() : super.toString();
} // WrappedRuntimeException.toString


public WrappedRuntimeException()
{
	super();
} // WrappedRuntimeException


private WrappedRuntimeException(String message) {
  super(message);
} // WrappedRuntimeException


/** Constructor for timeout exceptions
*
* @param milliSeconds timeout period
*/
private WrappedRuntimeException(long milliSeconds) {
  // E.g. 500 gives the message "500 ms TIMEOUT".
  super(milliSeconds + " ms TIMEOUT");
} // WrappedRuntimeException.WrappedRuntimeException


} // WrappedRuntimeException
