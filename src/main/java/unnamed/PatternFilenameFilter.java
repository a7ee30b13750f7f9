/*
 * A FilenameFilter that accepts a name when its RegexMatcher matches; the directory argument is
 * not consulted. A main method lists the names in a directory that match a pattern.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

public class PatternFilenameFilter implements FilenameFilter {
  // ---------------------------------------------------------------------------
  // INSTANCE ATTRIBUTES
  // ---------------------------------------------------------------------------

  protected RegexMatcher pattern = null;

  // ---------------------------------------------------------------------------
  // INSTANCE CONTROL
  // ---------------------------------------------------------------------------

  protected PatternFilenameFilter() {
  }

  /**
   * The pattern string is handed straight to RegexMatcher.
   */
  private PatternFilenameFilter(final String filterPattern) {
    this.pattern = new RegexMatcher(filterPattern);
  }

  private PatternFilenameFilter(final String filterPattern, int options) {
    this.pattern = new RegexMatcher(filterPattern, 1);
  }

  // ---------------------------------------------------------------------------
  // IMPLEMENTATION: FilenameFilter interface
  // ---------------------------------------------------------------------------

  public boolean accept(File dir, String name) {
    // A subclass built with the no-argument constructor must set pattern before accept is called,
    // or a NullPointerException follows.
    return this.pattern.matches(name);
  }

  public String toString() {
    return this.pattern.toString();
  }

  // ---------------------------------------------------------------------------
  // TEST CODE
  // ---------------------------------------------------------------------------

  public static void main(String[] args) {
    // Expects the directory as the first argument and the pattern as the second.
    String dirname = args[0];
    String pattern = args[1];
    File dir = new File(dirname);
    try {
      // dir.list returns null when dir is not a readable directory. files.length then throws, and
      // the exception is printed below.
      final String[] files = dir.list(new PatternFilenameFilter(pattern, 1));

      System.out.println("PROCESSING DIR: " + dir);
      for (int j = 0; j < files.length; j++) {
        String arg = files[j];
        System.out.println("ACCEPTED FILE: " + arg);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
