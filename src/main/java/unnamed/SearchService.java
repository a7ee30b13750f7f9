package unnamed;

import java.util.List;

public interface SearchService
{
   List search(String search);

   void close();
}
