/*
 * Loads stop words from a stream, one per line, decoded as ISO-8859-1 unless another encoding is
 * given. Each word is trimmed, lower-cased and kept once, in first-seen order. The stream is
 * closed after reading. toArray caches the array it hands to StandardAnalyzer, and adding a new
 * word clears that cache.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class StopWords implements LineProcessor
{
  private static final String DEFAULT_ENCODING = "ISO-8859-1";
  private List words = new ArrayList();
  /**
   * Cached copy of words; null means it must be rebuilt on the next toArray call.
   */
  private String[] wordArray = null;

  private StopWords(InputStream in, String encoding) throws IOException
  {
    this.readWordsWith(in, encoding);
  }

  public StopWords(InputStream in)
    throws IOException
  {
    this(in, "ISO-8859-1");
  }

  @Override
  public final String processLine(String line)
  {
    if (line == null) {

      return null;
    }

    // This is the per-line callback from readIntoWith, which ignores the returned word.
    String word = addNormalized(line);
    return word;
  }

  private String addNormalized(String word)
  {
    if (word == null) {

      return null;
    }

    // "  The " becomes "the". A blank line becomes "" and is returned without being stored.
    // Lower-casing uses the default locale.
    word = word.trim().toLowerCase();
    if (word.length() == 0)
      return word;

    if (this.words == null) {

      this.words = new ArrayList();
    }

    // This is a linear search, so loading n words takes time proportional to n squared.
    if (this.words.contains(word)) {

      return word;
    }

    // The cache is cleared before the add, so the next toArray includes the new word.
    this.wordArray = null;

    this.words.add(word);

    return word;
  }

  public final String[] toArray()
  {
    if (this.wordArray != null) {

      // The same array instance is returned until a new word is added, so every caller shares it.
      return this.wordArray;
    }

    this.wordArray = new String[this.words.size()];
    this.words.toArray(this.wordArray);

    return this.wordArray;
  }

  private String[] readWords(InputStream in)
    throws IOException
  {
    return readWordsWith(in, "ISO-8859-1");
  }

  private String[] readWordsWith(InputStream in, String encoding)
    throws IOException
  {
    readIntoWith(in, this, encoding);
    return toArray();
  }

  @Override
  public final String toString()
  {
    StringBuffer sb = new StringBuffer();
    toArray();
    // Gives the words comma-joined in load order, for example "a,the,of".
    for (int i = 0; i < this.wordArray.length; i++)
    {
      String word = this.wordArray[i];
      if (i > 0) {

        sb.append(",");
      }
      sb.append(word);
    }

    return sb.toString();
  }

  private static void readInto(InputStream in, LineProcessor callback) throws IOException
  {
     readIntoWith(in, callback, "ISO-8859-1");
  }

  private static void readIntoWith(InputStream in, LineProcessor callback, String encoding)
    throws IOException
  {
    try
    {
      InputStreamReader reader = new InputStreamReader(in, encoding);
      BufferedReader buffReader = new BufferedReader(reader);
      // Each line goes to the callback in order. Both the reader and the original stream are
      // closed even if reading or the callback throws.
      try
      {
        String line;
        while ((line = buffReader.readLine()) != null)
          callback.processLine(line);
      } finally {
        buffReader.close();
      }
    }
    finally
    {
      in.close();
    }
  }

  public StopWords()
  {
  }

  private static void printEncodingCheck()
  {
    System.out.println("Encoding está a funcionar!!! Não há problemas!!!");
    Logger2.getDefault().critical("Encoding está a funcionar!!! Não há problemas!!!");
  }
}
