package unnamed;

/**
 * An interface describing objects that open sessions.
 * 
 */
public interface SessionSource {

  /**
   * Opens a new session.
   * 
   * @return a <code>ConnectionHolder</code> instance
   */
  ConnectionHolder openSession();

  /**
   * Closes this source.
   */
  void close();
}
