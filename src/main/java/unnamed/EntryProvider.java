package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.Set;

/**
 * Source of named entries: opens entry streams, lists entries under a name and reports sizes.
 */
public interface EntryProvider {
  // ---------------------------------------------------------------------------
  // PUBLIC INTERFACE
  // ---------------------------------------------------------------------------

  /**
   * Resolves the given locator to an entry stream or throws an exception.
   */
  public InputStream openStream(String resourceLocator) throws FileMissingException;

  /**
   * Lists the entries under the given name.
   */
  public Set listEntries(String dirName);

  /**
   * Gets the size of a resource.
   */
  public long getSize(File directory);
}
