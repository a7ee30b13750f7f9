package unnamed;

/**
 * Permite pedir a interrupção de uma operação em curso.
 */
public interface AbortControl {

    void setAborted(boolean abort);

    boolean isAborted();
}
