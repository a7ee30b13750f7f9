package unnamed;

/**
 * A versão do ficheiro SAF-T não é a indicada.
 */
public final class SaftVersionException extends SaftException {

    private static final long serialVersionUID = 1L;

    public SaftVersionException(String message) {
        super(message);
    }
}
