/*
 * Unchecked exception that carries only a message text.
 */
package unnamed;

public final class ConfigurationException extends RuntimeException {
	public ConfigurationException(String message) {
		super(message);
	}
}
