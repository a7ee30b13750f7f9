package unnamed;

/**
 * Exceptions (nao)checadas do servidor de app.
 * 
 */
public final class CoreException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    private CoreException(String caller, String callee) {
        this(caller, callee, null, null);
    }

    private CoreException(String caller, String callee, String message) {
        this(caller, callee, message, null);
    }

    private CoreException(String caller, String callee, Throwable cause) {
        this(caller, callee, null, cause);
    }

    private CoreException(String caller, String callee, String message, Throwable cause) {
        super(caller, callee, message, cause);
    }

    /**
     * Exception code.
     */
    @Override
    public int getErrorCode() {
        return 466;
    }
}
