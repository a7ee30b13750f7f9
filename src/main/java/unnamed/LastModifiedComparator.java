/*
 * Orders files by ascending modification time; a missing file reports 0 and sorts first.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

final class LastModifiedComparator implements Comparator {
  public final int compare(final Object object1, final Object object2) {
    // Throws only when neither argument is a File.
    if (!(object1 instanceof File) && !(object2 instanceof File))
      throw new IllegalArgumentException("Object is not of type File!");

    final File file1 = (File) object1;
    final File file2 = (File) object2;

    final long lastModified1 = file1.lastModified();
    final long lastModified2 = file2.lastModified();

    // An explicit three-way comparison avoids subtracting two longs and narrowing the result to
    // int, which could lose the sign.
    return (lastModified1 < lastModified2) ? (-1) : ((lastModified1 == lastModified2) ? (0) : (1));
  }
}
