package unnamed;

/**
 * Exceptions (nao)checadas do servidor de app.
 * 
 */
public abstract class ApplicationException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String key;

    private final String detail;

    private ApplicationException(String caller, String callee) {
        this(caller, callee, null, null);
    }

    private ApplicationException(String caller, String callee, String message) {
        this(caller, callee, message, null);
    }

    private ApplicationException(String caller, String callee, Throwable cause) {
        this(caller, callee, null, cause);
    }

    public ApplicationException(String caller, String callee, String message, Throwable cause) {
        super(message, cause);
        this.key = caller;
        this.detail = callee;
    }

    /**
     * Error code.
     */
    public abstract int getErrorCode();

    /**
     * Nome do erro gerado.
     * 
     * @return the key
     */
    public final String getKey() {
        return key;
    }

    /**
     * Objetos que sofreram a invocacao.
     * 
     * @return the detail
     */
    private String getDetail() {
        return detail;
    }
}
