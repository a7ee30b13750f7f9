/*
 * Read-only contract for a user's name, email, role list and active flag.
 */
package unnamed;

import java.util.List;

/**
 * Informações genéricas do usuário.
 */
public interface UserInfo2 {

	public String getName();

	public String getEmail();

	public List getRoles();

	public boolean isActive();
}
