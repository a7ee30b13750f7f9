package unnamed;

/**
 * Erro na estrutura de um ficheiro submetido (documento não reconhecido ou versão inválida).
 */
public final class DocumentationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DocumentationException(String message) {
        super(message);
    }
}
