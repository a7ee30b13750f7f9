/*
 * Checked exception that handler methods throw to refuse a command or message; each constructor
 * only forwards to Exception.
 */
package unnamed;

final public class SmtpException extends Exception {
    public SmtpException() {
    }

    public SmtpException(String msg) {
        super(msg);
    }

    private SmtpException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public SmtpException(Throwable cause) {
        super(cause);
    }
}
