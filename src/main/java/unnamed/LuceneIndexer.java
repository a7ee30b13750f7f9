/*
 * Builds a Lucene index from files on disk, as main shows. The constructor turns a stop-word list
 * into a StandardAnalyzer, loadFiles sets the extension filter, loadFrom opens an IndexWriter,
 * saveTo walks a file or folder tree and adds each accepted file as a Document, and reload
 * optimizes and closes the writer. loadFrom must run before saveTo or reload, because both use the
 * writer it creates. The title, summary, url, source and disposition properties are separate plain
 * getters and setters.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.demo.HTMLDocument;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexWriter;
import org.pdfbox.searchengine.lucene.LucenePDFDocument;

public class LuceneIndexer implements FileStore
{
   private Logger2 logger;
   private IndexWriter indexWriter;
   private Analyzer analyzer;
   private List extensions;
   private static String DISPOSITION_ATTACHMENT = "attachment";
   private static String DISPOSITION_INLINE = "inline";
   private String title;
   private String summary;
   private String url;
   private URL source;
   private String disposition;

   public LuceneIndexer(InputStream inputStreamStopwords, List extensions) throws IOException
   {
     this(new StopWords(inputStreamStopwords), extensions);
   }

   public LuceneIndexer(InputStream inputStreamStopwords) throws IOException
   {
     this(new StopWords(inputStreamStopwords));
   }

   public LuceneIndexer(StopWords sw, List extensions)
   {
      this.logger = Logger2.getDefault();
      // The html, htm and txt default is replaced at once by the given list. A null list therefore
      // leaves extensions null, which isIndexable reads as "accept every file".
      this.extensions = Arrays.asList(new String[] { "html", "htm", "txt" });
      this.analyzer = new StandardAnalyzer(sw.toArray());
      this.extensions = extensions;
   }

   public LuceneIndexer(StopWords sw)
   {
      this.logger = Logger2.getDefault();
      this.extensions = Arrays.asList(new String[] { "html", "htm", "txt" });
      this.analyzer = new StandardAnalyzer(sw.toArray());
   }

   @Override
public final void reload() throws IOException
   {
      try
      {
         // The writer is closed in finally even if optimize throws. After this call the writer is
         // closed, so loadFrom must run again before more files are added.
         this.indexWriter.optimize();
      }
      finally
      {
         this.indexWriter.close();
      }
   }

   @Override
public final void loadFrom(File indexDir) throws IOException
   {
      // The create flag true makes a new index in indexDir, replacing any index already there. The
      // field limit of one million terms keeps long documents from being cut short.
      this.indexWriter = new IndexWriter(indexDir, this.analyzer, true);
      this.indexWriter.maxFieldLength = 1000000;
   }

   @Override
public final void saveTo(File file) throws IOException, InterruptedException
   {
      if (file.isDirectory())
      {
         String[] files = file.list();
         // Entries are sorted by name, so files in each directory are indexed in alphabetical
         // order, and subdirectories are walked depth-first.
         Arrays.sort(files);

         for (int i = 0; i < files.length; i++)
         {
            String fn = files[i];
            this.saveTo(new File(file, fn));
         }

      }
      else
      {
         // This is a case-sensitive suffix test on the whole path: with the filter "html",
         // "a/page.html" is accepted but "a/PAGE.HTML" is not.
         if (!this.isIndexable(file.getPath()))
         {
            return;
         }

         Document doc;
         // A file that yields no Document is only logged as not added, and the walk goes on.
         if ((doc = createDocument(file)) != null)
         {
            this.indexWriter.addDocument(doc);
            logger.warn("added " + doc.get("path"));
         }
         else
         {
            logger.warn("not added " + file.getPath());
         }
      }

   }

   private static Document createDocument(File file) throws IOException, InterruptedException
   {
      Document document = null;

      // PDFs are detected by the lower-cased path ending in "pdf". An IOException while parsing
      // one is swallowed, leaving document null, so saveTo reports the file as not added.
      if (file.getPath().toLowerCase().endsWith("pdf"))
      {
         try
         {
            document = LucenePDFDocument.getDocument(file);
         }
         catch (IOException e)
         {
         }
      }
      else
      {
         // Every file that is not a PDF, txt included, goes through the Lucene demo HTML parser.
         document = HTMLDocument.Document(file);
      }

      return document;
   }

   private boolean isIndexable(String fn)
   {
      if (this.extensions == null)
      {
         return true;
      }
      else if (this.extensions.size() == 0)
      {
         return true;
      }
      else
      {
         for (int i = 0; i < this.extensions.size(); ++i)
         {
            if (fn.endsWith((String)this.extensions.get(i)))
            {
               return true;
            }
         }

         return false;
      }
   }

   private void openWriter(File directory, boolean create) throws IOException
   {
      this.indexWriter = new IndexWriter(directory, this.analyzer, true);
      this.indexWriter.maxFieldLength = 1000000;
   }

   @Override
public final void loadFiles(List extensions)
   {
      this.extensions = extensions;
   }

   /**
    * Indexes a folder: LuceneIndexer stopwords-file index-dir docs-dir [extension...]
    * (no extension: every file).
    */
   public static void main(String[] args) throws IOException, InterruptedException
   {
      // Arguments in order are the stop-word file, the index folder and the documents folder; any
      // further arguments become the extension filter.
      LuceneIndexer indexer = new LuceneIndexer(new FileInputStream(args[0]));
      indexer.loadFiles(ListUtils.toList(args, 3, args.length));
      indexer.loadFrom(new File(args[1]));
      indexer.saveTo(new File(args[2]));
      indexer.reload();
   }

   private void setLogger(Logger2 logger)
   {
      this.logger = logger;
   }

	/**
	 * Sets only the descriptive properties, with disposition defaulting to "attachment". The
	 * analyzer, writer and extension list stay null, and null extensions means every file is
	 * accepted.
	 */
	public LuceneIndexer() {
		title = "";
		summary = "";
		url = "";
		source = null;
		disposition = DISPOSITION_ATTACHMENT;
	}

	public String getSummary() {
		return summary;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the source
	 */
	public URL getSource() {
		return source;
	}

	/**
	 * @return the disposition
	 */
	public String getDisposition() {
		return disposition;
	}

	/**
	 * @param summary
	 *            the summary to set
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param source
	 *            the source to set
	 */
	public void setSource(URL source) {
		this.source = source;
	}

	/**
	 * @param disposition
	 *            the disposition to set
	 */
	public void setDisposition(String disposition) {
		this.disposition = disposition;
	}
}
