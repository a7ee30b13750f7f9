package unnamed;

/** The caller may not run the web action. */
public class AuthorizationException extends Exception {

    public AuthorizationException(String message) {
        super(message);
    }
}
