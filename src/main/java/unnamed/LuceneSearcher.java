/*
 * Runs user query strings against a Lucene index on disk. The constructor builds a
 * StandardAnalyzer from stop words and opens an IndexSearcher on the index folder. search rewrites
 * Portuguese connectives into Lucene boolean operators, parses the result against the "contents"
 * field and wraps each hit in a SearchHit. close releases the searcher. The no-arg constructor
 * leaves both fields null.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

public class LuceneSearcher implements SearchService
{
   private Analyzer analyzer;
   private IndexSearcher searcher;

   public LuceneSearcher(File index, InputStream stopSet) throws IOException
   {
     this(index, new StopWords(stopSet));
   }

   public LuceneSearcher(File index, StopWords stopSet) throws IOException
   {
      this.analyzer = new StandardAnalyzer(stopSet.toArray());
      this.searcher = new IndexSearcher(index.getPath());
   }

   @Override
public final List search(String expr) throws IOException, ParseException
   {
      // The text is lower-cased first so that "E", "Ou" and "Nao" are caught too. For example,
      // "Casa e Praia" becomes "casa and praia" and then "casa AND praia". A connective is
      // replaced only when it has a space on both sides.
      expr = expr.toLowerCase();
      expr = TextUtils.replace(expr, " e ", " AND ");
      expr = TextUtils.replace(expr, " ou ", " OR ");
      expr = TextUtils.replace(expr, " nao ", " NOT ");
      expr = TextUtils.replace(expr, " não ", " NOT ");
      Query query = QueryParser.parse(expr, "contents", this.analyzer);
      Hits hits = this.searcher.search(query);
      // Each SearchHit keeps the shared Hits and a position, so fields are read from the index
      // only when asked for.
      List items = new ArrayList(hits.length());

      for(int i = 0; i < hits.length(); ++i)
      {
         SearchHit item = new SearchHit(hits, i);
         items.add(item);
      }

      return items;
   }

   @Override
public final void close() throws IOException
   {
      this.searcher.close();
   }

   /**
    * Both the stop-word file and the "index" folder are looked up relative to the working
    * directory.
    */
   public static void runDemo() throws IOException, ParseException
   {
      StopWords sw = new StopWords(new FileInputStream("StopWords.txt"));
      LuceneSearcher search = new LuceneSearcher(new File("index"), sw);
      List rs = search.search("+declaração +anual");

      for (int i = 0; i < rs.size(); i++)
      {
         ResourceInfo r = (ResourceInfo)rs.get(i);
         System.out.println(r);
      }
   }

   public LuceneSearcher()
   {
   }

   /**
    * Copies each property from the stream into the System properties, but only where the current
    * system value is blank or empty according to TextUtils, so values that are already set win. A
    * null stream does nothing.
    */
   private static void applyProperties(InputStream is) throws IOException
   {
      if (is == null)

         return;

      Properties ps = new Properties();
      ps.load(is);
      Set names = ps.stringPropertyNames();
      if (names == null)

         return;

      String name = null;

      for (Iterator i = names.iterator(); i.hasNext();) {

         name = (String)i.next();

         String p = System.getProperty(name);
         if (TextUtils.isBlankOrEmpty(p, true)) {
            System.setProperty(name, ps.getProperty(name));
         }
      }
   }
}
