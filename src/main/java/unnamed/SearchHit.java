/*
 * Adapts one entry of a Lucene Hits result to ResourceInfo. It reads the score as load and the
 * stored fields "summary", "title" and "path" as description, type and status, fetching the
 * document again on each call. An IOException becomes an IllegalStateException that carries only
 * the message. The private static helpers split delimited strings into sets, test two collections
 * for a shared member, and join sets back into strings.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.lucene.search.Hits;

public class SearchHit implements ResourceInfo
{
   private Hits hits;
   /**
    * Zero-based position within hits; valid values run from 0 to hits.length() - 1.
    */
   private int  docIndex;

   public SearchHit(Hits hits,
                    int  docIndex)
   {
      this.hits     = hits;
      this.docIndex = docIndex;
   }
  
   @Override
public final float getLoad()
   {
      try
      {
         return this.hits.score(this.docIndex);
      }
      catch (IOException e)
      {
         throw new IllegalStateException(e.getMessage());
      }
   }

   @Override
public final String getDescription()
   {
      try
      {
         return this.hits.doc(this.docIndex).get("summary");
      }
      catch (IOException e)
      {
         throw new IllegalStateException(e.getMessage());
      }
   }

   @Override
public final String getType()
   {
      try
      {
         return this.hits.doc(this.docIndex).get("title");
      }
      catch (IOException e)
      {
         throw new IllegalStateException(e.getMessage());
      }
   }

   @Override
public final String getStatus()
   {
      try
      {
         return this.hits.doc(this.docIndex).get("path");
      }
      catch (IOException e)
      {
         throw new IllegalStateException(e.getMessage());
      }
   }

   @Override
public final String toString()
   {
      // For example, "Report /docs/r.html 0.73"; each part costs its own index read.
      return this.getType() + " " + this.getStatus() + " " + this.getLoad();
   }

   /**
    * A null string gives null and a blank string gives an empty set. Otherwise the string is split
    * on commas and each token is trimmed. StringTokenizer skips empty tokens and the set drops
    * duplicates, so " a ,, b ,a" gives {a, b}.
    */
   private static Set splitToSet(String list)
   {
      if (list == null)
      {
         return null;
      }
      else if (list.trim().equals(""))
      {
         return new HashSet();
      }
      else
      {
         StringTokenizer st = new StringTokenizer(list, ",");
         Set set = new HashSet(st.countTokens());

         while(st.hasMoreElements())
         {
            set.add(((String)st.nextElement()).trim());
         }

         return set;
      }
   }

   private static Set splitToSetWith(String list, String sep)
   {
      if (list == null)
      {
         return null;
      }
      else if (list.trim().equals(""))
      {
         return new HashSet();
      }
      else
      {
         // Each character of sep is a separate delimiter, so the sep ",;" splits "a;b,c" into {a,
         // b, c}.
         StringTokenizer st = new StringTokenizer(list, sep);
         Set set = new HashSet(st.countTokens());

         while (st.hasMoreElements()) {
            set.add(((String)st.nextElement()).trim());
         }

         return set;
      }
   }

   /**
    * Returns true at the first element of possibleMembers that set contains. It returns false when
    * either collection is null or when possibleMembers runs out, which includes the case where it
    * is empty.
    */
   private static boolean containsAny(Collection set, Collection possibleMembers)
   {
      if (set != null && possibleMembers != null)
      {
         Iterator i = possibleMembers.iterator();
         Object obj = null;

         do
         {
            if (!i.hasNext())
            {
               return false;
            }

            obj = i.next();
         }
         while (!set.contains(obj));

         return true;
      }
      else
      {
         return false;
      }
   }

   /**
    * The separator goes before every element except the first, and null elements are written as
    * "null". Order follows the set's iteration, so for a HashSet, {"a","b"} may come out as "a;b"
    * or "b;a".
    */
   private static String joinValues(Set set)
   {
      if (set == null)
      {
         return null;
      }
      else
      {
         String sep = ";";
         StringBuffer sb = new StringBuffer();

         for (Iterator i = set.iterator(); i.hasNext();)
         {
            Object obj = i.next();

            if (sb.length() > 0)
            {
               sb.append(sep);
            }

            sb.append(obj != null ? obj.toString() : "null");
         }

         return sb.toString();
      }
   }

   private static String joinValuesWith(Set set, String sep)
   {
      if (set == null)
      {
         return null;
      }
      else
      {
         if (sep == null)
         {
            sep = ";";
         }

         StringBuffer sb = new StringBuffer();

         for (Iterator i = set.iterator(); i.hasNext();)
         {
            Object obj = i.next();

            if (sb.length() > 0)
            {
               sb.append(sep);
            }

            sb.append(obj != null ? obj.toString() : "null");
         }

         return sb.toString();
      }
   }

   private static String joinValuesWrapped(Set set, String sep, String wrapString)
   {
      if (set == null)
      {
         return null;
      }
      else
      {
         if (sep == null)
         {
            sep = ";";
         }

         StringBuffer sb = new StringBuffer();

         for (Iterator i = set.iterator(); i.hasNext();)
         {
            Object obj = i.next();

            if (sb.length() > 0)
            {
               sb.append(sep);
            }

            // When wrapString is given, it surrounds each element: {"x","y"} with sep "," and
            // wrapString "'" gives "'x','y'".
            if (wrapString != null)
            {
               sb.append(wrapString);
            }

            sb.append(obj != null ? obj.toString() : "null");

            if (wrapString != null)
            {
               sb.append(wrapString);
            }
         }

         return sb.toString();
      }
   }

   private SearchHit()
   {
   }
}
