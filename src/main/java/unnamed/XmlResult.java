package unnamed;

public interface XmlResult extends ModeProvider {
  /**
   * Velocity template loaded by XmlResultRenderer when none was given to it.
   */
  String getTemplatePath();

  /**
   * Gets the charset appended to the text/xml Content-Type.
   *
   * @return the charset
   */
  String getEncoding();
}
