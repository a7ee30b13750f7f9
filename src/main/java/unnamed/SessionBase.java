package unnamed;

import java.util.List;

/**
 * Sessao de um utilizador: atributos por nome e dados do ciclo de vida.
 */
public abstract class SessionBase {

	public abstract long getCreationTime();

	public abstract String getId();

	public abstract long getLastAccessedTime();

	public abstract int getMaxInactiveInterval();

	public abstract void setMaxInactiveInterval(int time);

	public abstract List getAttributeNames();

	public abstract List getAttributeValues();

	public abstract Object getAttribute(String name);

	public abstract Object setAttribute(String name, Object obj);

	/**
	 * Remove o atributo, devolvendo o seu valor.
	 */
	public abstract Object popAttribute(String name);

	public abstract void invalidate();

	public abstract boolean isNew();

	public abstract boolean isValid();
}
