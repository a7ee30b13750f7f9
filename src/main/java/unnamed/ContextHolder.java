package unnamed;

/**
 * Objeto que recebe o logger do contexto em que corre.
 */
public interface ContextHolder {

	void setContext(Logger2 context);
}
