package unnamed;

import java.io.IOException;
import java.util.List;

import org.apache.lucene.queryParser.ParseException;

public interface SearchService
{
   /**
    * Returns one entry per hit. The query syntax depends on the implementation.
    */
   List search(String search) throws IOException, ParseException;

   void close() throws IOException;
}
