package unnamed;

/**
 * Representa um objeto genérico de sessão do usuário.
 *
 */
public interface UserSession {


	/**
	 * Chave do bean armazenado em sessão.
	 */
	public static final String USER_BEAN_KEY = "sessionUserBean";

	/**
	 * USER_BEAN_KEY is the attribute name for the session bean. Code storing and reading it must
	 * use that same key.
	 */
	public void login();

	public String getUserName();

	public void logout();

	public String getRole();

	public void clear();

	public String getSessionId();

	public boolean isLoggedIn();

	public boolean isEmpty();

	public String getFallbackPage();
}
