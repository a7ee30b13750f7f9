package unnamed;

/**
 * Lançada quando o tratamento do ficheiro SAF-T foi abortado.
 */
public final class SaftAbortException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SaftAbortException() {
        super("Processamento do ficheiro SAF-T abortado.");
    }
}
