package unnamed;

/**
 * transformLines writes the returned line; tailFile and processLines discard it.
 */
public interface LineProcessor {
  /**
   * @param line line to process.
   * @return processed line.
   */
  public String processLine(String line);
}
