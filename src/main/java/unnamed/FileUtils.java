/*
 * Static helpers for copying, reading, rewriting, tailing, checksumming, gzipping and deleting
 * files, plus string-based path splitting. Text reads all end in readStreamChunks, which decodes
 * with a named charset (ISO-8859-1 when none is given) and hands fixed-size chunks to a
 * TextAppender. Byte copies move data in BUFFER_SIZE blocks. The path helpers first turn
 * backslashes into forward slashes; getBaseName builds on getFileName and getExtension, and
 * gunzipFile uses getDirectory and getBaseName to name its output. Methods that write a new file
 * delete the partial output when an IOException occurs.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Utility methods for File I/O operations.
 */
public final class FileUtils {
  // INSTANCE CONTROL ----------------------------------------------------------

  private FileUtils() {
  }

  // CLASS CONSTANTS -----------------------------------------------------------

  // file copy block size
  public static final int BUFFER_SIZE = SystemParams.fileBlockSize;

  /**
   * Has no leading dot, because getExtension returns the text after the last dot; isZip compares
   * it without regard to case.
   */
  private static final String ZIP_EXTENSION = "zip";

  // FILE COPY -----------------------------------------------------------------

  /**
   * @param sourceFile File to copy.
   * @param targetFile File destination.
   * @return destination file.
   * @throws IOException in case of file copy error.
   */
  private static File copyFile(final File sourceFile, final File targetFile) throws IOException {
    // Any IOException in this block deletes targetFile before it is rethrown, including one thrown
    // while opening the source.
    try {
      // The copy goes through characters: FileReader and OutputStreamWriter both use the platform
      // default charset, so the bytes are decoded and then encoded again.
      final Reader reader = new FileReader(sourceFile);

      try {
        final FileOutputStream fos = new FileOutputStream(targetFile);

        try {
          final Writer writer = new OutputStreamWriter(fos);

          try {
            // The buffer holds ten times BUFFER_SIZE characters.
            final char[] chars = new char[BUFFER_SIZE * 10];

            for (int n = reader.read(chars); n != -1;) {
              writer.write(chars, 0, n);
              n = reader.read(chars);
            }
          } finally {
            try {
              // The inner finally makes writer.close run even when sync throws.
              fos.getFD().sync();
            } finally {
              writer.close();
            }
          }
        } finally {
          fos.close();
        }
      } finally {
        reader.close();
      }

      return targetFile;
    } catch (final IOException e) {
      // remove the incomplete target file
      targetFile.delete();
      // Rethrows the original exception; the result of the delete is ignored.
      throw e;
    }
  }

  // LINE-BASED I/O ------------------------------------------------------------

  private static String readFile(final String fileName, final String encoding) throws IOException {
    return readFile(new File(fileName), encoding);
  }

  public static String readFile(final String path) throws IOException {
    // ISO-8859-1 maps each byte to one char, so decoding cannot fail on any byte value.
    return readFile(new File(path), "ISO-8859-1");
  }

  private static String readFile(final File file, final String encoding) throws IOException {
    // StringBufferWriter is passed as the TextAppender, and its toString gives the collected text.
    final StringBufferWriter writer = new StringBufferWriter(BUFFER_SIZE);

    readFileChunks(file, writer, encoding);

    return writer.toString();
  }

  public static String readFile(final File file) throws IOException {
    return readFile(file, "ISO-8859-1");
  }

  private static String readStream(final InputStream inputStream, final String encoding) throws IOException {
    final StringBufferWriter writer = new StringBufferWriter(BUFFER_SIZE);

    readStreamChunks(inputStream, writer, encoding);

    return writer.toString();
  }

  private static String readStream(final InputStream inputStream) throws IOException {
    return readStream(inputStream, "ISO-8859-1");
  }

  private static void readFileChunks(final File file, final TextAppender textAppender, final String encoding) throws IOException {
    final InputStream inputStream = ResourceLoader.openResource(file);

    try {
      readStreamChunks(inputStream, textAppender, encoding);
    } finally {
      inputStream.close();
    }
  }

  public static void readFileChunks(final File file, final TextAppender textAppender) throws IOException {
    readFileChunks(file, textAppender, "ISO-8859-1");
  }

  private static void readStreamChunks(final InputStream inputStream, final TextAppender textAppender, final String encoding) throws IOException {
    // An unknown encoding name makes this constructor throw UnsupportedEncodingException, which is
    // an IOException.
    final InputStreamReader reader = new InputStreamReader(inputStream, encoding);

    try {
      final char[] buffer = new char[BUFFER_SIZE];

      // Chunks are up to BUFFER_SIZE chars and split text at arbitrary points, not at line ends.
      for (int n; (n = reader.read(buffer, 0, buffer.length)) != -1;) {
        textAppender.append2(buffer, 0, n);
      }
    } finally {
      // Closing the InputStreamReader also closes inputStream, so the caller's stream is closed
      // when this returns.
      reader.close();
    }
  }

  private static void readStreamChunks(final InputStream inputStream, final TextAppender textAppender) throws IOException {
    readStreamChunks(inputStream, textAppender, "ISO-8859-1");
  }

  // BYTE-BASED I/O ------------------------------------------------------------

  public static byte[] readBytes(File file) {
    // Every Throwable is passed to rethrow, so a checked IOException reaches the caller even
    // though the method does not declare it.
    try {
      final InputStream inputStream = ResourceLoader.openResource(file);
      try {
        // Presized to the file length. The int cast wraps for files over Integer.MAX_VALUE bytes,
        // and a negative capacity makes the constructor throw.
        final ByteArrayOutputStream baos = new ByteArrayOutputStream((int) file.length());
        try {
          final byte[] buf = new byte[BUFFER_SIZE];

          for (int n; (n = inputStream.read(buf, 0, buf.length)) != -1;) {
            baos.write(buf, 0, n);
          }
          return baos.toByteArray();
        } finally {
          baos.close();
        }
      } finally {
        inputStream.close();
      }
    } catch (Throwable e) {
      // rethrow never returns; the throw keyword only tells the compiler that control ends here.
      throw rethrow(e);
    }
  }

  @SuppressWarnings("unused")
  private static void writeBytes(File file, byte[] data) throws IOException {
    // FileOutputStream truncates an existing file, so data replaces its whole content.
    final OutputStream outputStream = new FileOutputStream(file);
    try {
      outputStream.write(data);
    } finally {
      outputStream.close();
    }
  }

  // LINE EDITING --------------------------------------------------------------

  /**
   * Applies a line transformation to the given file. The processed lines are
   * written into a temporary file, which then replaces the original file.
   * 
   * @param targetFile Target file.
   * @param lineProcessor Line processor to apply.
   * @throws IOException in case of I/O errors.
   */
  public static void transformLines(final File targetFile, final LineProcessor lineProcessor) throws IOException {
    // The temporary file sits next to the target, e.g. "a.txt" gives "a.txt.tmp". An existing file
    // with that name is overwritten.
    final File temporaryFile = new File(targetFile + ".tmp");

    try {
      final FileReader fileReader = new FileReader(targetFile);

      try {
        final BufferedReader reader = new BufferedReader(fileReader);

        try {
          final FileWriter fileWriter = new FileWriter(temporaryFile);

          try {
            // Autoflush pushes each println to fileWriter. PrintWriter records write errors
            // instead of throwing them.
            final PrintWriter writer = new PrintWriter(fileWriter, true);

            try {
              String line;

              // readLine strips line terminators and println appends the platform separator. Line
              // endings can therefore change, and a last line with no terminator gains one.
              for (line = reader.readLine(); line != null; line = reader.readLine())
                writer.println(lineProcessor.processLine(line));
            } finally {
              writer.close();
            }
          } finally {
            fileWriter.close();
          }
        } finally {
          reader.close();
        }
      } finally {
        fileReader.close();
      }

      // The original is deleted before the rename. If the rename then fails, the temporary file
      // holds the only copy of the content.
      if (!targetFile.delete()) {
        throw new IOException("could not delete original file: " + targetFile);
      }

      if (!temporaryFile.renameTo(targetFile)) {
        throw new IOException("could not rename tmp file: " + temporaryFile);
      }
    } finally {
      // Removes the temporary file only while the original still exists, for example after a read
      // or write failure. After a failed rename the original is gone, so the temporary copy is
      // kept. An exception thrown here replaces any exception already in flight.
      if (temporaryFile.exists() && targetFile.exists() && !temporaryFile.delete())
        throw new IOException("could not delete tmp file: " + temporaryFile);
    }
  }

  // FILE TAILING --------------------------------------------------------------

  /**
   * Collects the tail of the given file into a string.
   */
  @SuppressWarnings("unused")
  private static String readTail(final File file, final long bytesBack) throws IOException, InterruptedException {
    // The StringBuilderWrapper is passed to tailFile as its LineProcessor.
    final StringBuilderWrapper sb = new StringBuilderWrapper();

    tailFile(file, bytesBack, sb, true);

    return sb.toString();
  }

  /**
   * Tails the last bytes of the given File, passing each line to the line
   * processor. With loop set, keeps polling the file for new data.
   */
  public static void tailFile(final File file, final long bytesBack, final LineProcessor lineProcessor, final boolean loop) throws IOException, InterruptedException {
    // bytesBack must be at least 1. An empty file returns at once, even when loop is set.
    if (bytesBack < 1)
      throw new IllegalArgumentException("Invalid number of bytes: " + bytesBack);
    if (file.length() < 1)
      return;

    // For example, length 1000 and bytesBack 300 give offset 700. bytesBack 5000 gives -4000,
    // which is clamped to 0 so the whole file is read.
    final long offset = file.length() - bytesBack;

    long position = (offset > 0) ? offset : 0;

    // loop time
    for (;;) {
      // Polls once a second until the length differs from the last position read.
      if (position == file.length()) // no new data available
      {
        Thread.sleep(1000);
        continue;
      }

      // The file is reopened on each pass, so lines appended since the last pass are seen.
      final FileReader fr = new FileReader(file);

      try {
        final BufferedReader br = new BufferedReader(fr, BUFFER_SIZE);

        try {
          // The skip goes to the FileReader before the BufferedReader has buffered anything. Only
          // when starting at a positive offset is the first, possibly partial, line dropped. Later
          // passes start at the previous end, which is a line boundary.
          if (position > 0) {
            fr.skip(position);
            // move to beginning of a line
            if (position == offset)
              br.readLine();
          }

          StreamReader.processLines(br, lineProcessor);
          // The next pass starts from the length read after processing.
          position = file.length();
        } finally {
          br.close();
        }
      } finally {
        fr.close();
      }

      // Without loop, exactly one pass is made.
      if (!loop)
        return;
    }
  }

  // MISC ----------------------------------------------------------------------

  /**
   * @param file File to checksum.
   * @return 32-bit CRC checksum of the given file's contents.
   */
  private static long checksum(final File file) throws IOException {
    final InputStream is = new FileInputStream(file);
    final CRC32 checker = new CRC32();

    try {
      final byte[] buf = new byte[BUFFER_SIZE];

      for (int n; (n = is.read(buf, 0, buf.length)) != -1;)
        checker.update(buf, 0, n);
    } finally {
      is.close();
    }

    // The CRC-32 is an unsigned 32-bit value returned in a long.
    return checker.getValue();
  }

  /**
   * @return File path part.
   */
  public static String getDirectory(final String path) {
    if (path == null)
      return null;

    if (path.trim().length() == 0)
      return null;

    final String uniformPath = path.replace('\\', '/');
    final int lastSeparator = uniformPath.lastIndexOf("/");

    // For example, "C:\a\b.txt" gives "C:/a" and "/x" gives "". A name with no separator gives
    // null. No trailing slash is kept.
    if (lastSeparator == -1)
      return null;

    final String dirPart = uniformPath.substring(0, lastSeparator);

    return dirPart;
  }

  /**
   * @return File name part.
   */
  public static String getFileName(final String path) {
    String uniformPath;

    if (path == null)
      return null;
    if (path.trim().length() == 0)
      return null;

    uniformPath = path.replace('\\', '/');

    final int lastSeparator = uniformPath.lastIndexOf("/");

    // No slash was found, and none was a backslash either, so the input is returned unchanged.
    // "dir/" gives "".
    if (lastSeparator == -1)
      return uniformPath;

    final String fnPart = uniformPath.substring(lastSeparator + 1);

    return fnPart;
  }

  /**
   * @return Base name part (no extension, no directory part)
   */
  public static String getBaseName(final String path) {
    String baseName, ext;

    if (path == null)
      return null;

    // A blank path makes getFileName return null; getExtension(null) is then null, so null is
    // returned.
    baseName = getFileName(path);

    // Removes the extension and its dot: "a/b.tar.gz" gives "b.tar", and ".hidden" gives "". "a."
    // has the extension "", so it stays "a.".
    if ((ext = getExtension(baseName)) != null && !ext.equals(""))
      baseName = baseName.substring(0, baseName.length() - ext.length() - 1);

    return baseName;
  }

  /**
   * @return Normalized path.
   */
  public static String normalizePath(final String path) {
    if (path == null)
      return null;
    if (path.trim().length() == 0)
      return null;

    final String mangledPath = TextUtils.replace(path, "\\\\", "\\"); // in-memory doubly escaped to single backslash
    // Every remaining backslash becomes a forward slash. The result is not trimmed.
    final String uniformPath = mangledPath.replace('\\', '/');

    return uniformPath;
  }

  /**
   * @return File extension.
   */
  public static String getExtension(final String paramFileName) {
    final String fileName;

    if (paramFileName == null)
      return null;

    fileName = paramFileName;

    // The last dot anywhere in the string counts, even one in a directory: "dir.v2/file" gives
    // "v2/file", and "a.b." gives "".
    final int lastComma = fileName.lastIndexOf(".");

    if (lastComma == -1)
      return "";

    final String extension = fileName.substring(lastComma + 1, fileName.length());

    return extension;
  }

  private static boolean isZip(final String paramFileName) {
    return hasExtension(paramFileName, FileUtils.ZIP_EXTENSION);
  }

  private static boolean hasExtension(final String paramFileName, final String extension) {
    final String actualExtension = getExtension(paramFileName);

    // When the name is non-null but extension is null, the call below throws a
    // NullPointerException. When the name is null and extension is not, the result is false.
    if (actualExtension == null && extension == null)
      return true;

    return extension.equalsIgnoreCase(getExtension(paramFileName));
  }

  @SuppressWarnings("unused")
  private static boolean matchesAnyExtension(final String fileName, final String[] extensions) {
    // A null fileName counts as a match; the extensions are compared without regard to case.
    if (fileName == null)
      return true;

    for (int i = 0; i < extensions.length; i++) {
      if (hasExtension(fileName, extensions[i]))
        return true;
    }
    return false;
  }

  private static boolean containsExtension(final String fileName, final String extensionList) {
    if (fileName == null)
      return true;

    // The lowercased extension is searched as a substring of the lowercased list text, e.g. "tgz"
    // is found in "gz,tgz". A null fileName returns true.
    if (extensionList.toLowerCase().indexOf(getExtension(fileName).toLowerCase()) != -1)
      return true;

    return false;
  }

  public static void saveStream(final InputStream in, final File targetFile) throws IOException {
    // The outer finally closes in even when opening targetFile fails, so the caller gives up
    // ownership of the stream.
    try {
      final OutputStream out = new FileOutputStream(targetFile);

      try {
        byte[] buf = new byte[BUFFER_SIZE];

        for (int c = in.read(buf); c != -1; c = in.read(buf))
          out.write(buf, 0, c);
      } finally {
        out.close();
      }
    } finally {
      in.close();
    }
  }

  // GZIPPING ------------------------------------------------------------------

  @SuppressWarnings("unused")
  private static File gzipFile(final String fileName) throws IOException {
    return gzipFile(new File(fileName));
  }

  private static File gzipFile(final File file) throws IOException {
    // The output is the input path plus ".gz", e.g. "log" gives "log.gz". An existing file is
    // overwritten.
    final File compressed = new File(file.getPath() + ".gz");

    try {
      final BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file), BUFFER_SIZE);

      try {
        final GZIPOutputStream gos = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(compressed), BUFFER_SIZE));

        try {
          byte[] buf = new byte[BUFFER_SIZE];

          for (int c = bis.read(buf); c != -1; c = bis.read(buf)) {
            gos.write(buf, 0, c);
          }
        } finally {
          // Closing the GZIPOutputStream writes the gzip trailer, and the data is complete only
          // after this.
          gos.close();
        }
      } finally {
        bis.close();
      }
    } catch (final IOException e) {
      // remove the incomplete compressed file
      compressed.delete();
      throw e;
    }

    // The source is deleted only after compression succeeded; the result of the delete is ignored.
    file.delete();

    return compressed;
  }

  @SuppressWarnings("unused")
  private static File gunzipFile(final String fileName) throws IOException {
    return gunzipFile(new File(fileName));
  }

  private static File gunzipFile(final File gzippedFile) throws IOException {
    if (!containsExtension(gzippedFile.getName(), "gz,tgz"))
      throw new IOException("unrecognized extension " + getExtension(gzippedFile.getName()));

    // The output is the directory plus the base name: "/data/log.gz" gives "/data/log" and
    // "/data/a.tgz" gives "/data/a". With no separator the parent is null, so a relative name is
    // used. The gzipped file is kept.
    final File decompressed = new File(getDirectory(gzippedFile.getPath()), getBaseName(gzippedFile.getPath()));

    try {
      final GZIPInputStream gis = new GZIPInputStream(new BufferedInputStream(new FileInputStream(gzippedFile), BUFFER_SIZE));

      try {
        final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(decompressed), BUFFER_SIZE);

        try {
          byte[] buf = new byte[BUFFER_SIZE];

          for (int c = gis.read(buf); c != -1; c = gis.read(buf)) {
            bos.write(buf, 0, c);
          }
        } finally {
          bos.close();
        }
      } finally {
        gis.close();
      }

      return decompressed;
    } catch (final IOException e) {
      // remove the incomplete decompressed file
      decompressed.delete();
      throw e;
    }
  }

  // FILE DELETING -------------------------------------------------------------

  public static boolean deleteRecursively(final File dirOrFile) {
    // Children are deleted first because File.delete removes only empty directories. Failures on
    // children are ignored; only the top-level delete sets the result.
    if (dirOrFile.exists()) {
      final File[] content = dirOrFile.listFiles();

      // listFiles gives null for a plain file, which is then deleted directly below. A missing
      // path returns false.
      if (content != null) {
        for (int j = 0; j < content.length; j++) {
          if (content[j].isDirectory()) {
            deleteRecursively(content[j]);
          } else {
            content[j].delete();
          }
        }
      }
    }

    return dirOrFile.delete();
  }

  // rethrows checked exceptions without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
    // The type T is inferred as RuntimeException at the call site, so callers need no throws
    // clause. The erased cast throws the original exception unchanged.
    throw (T) thrown;
  }
}
