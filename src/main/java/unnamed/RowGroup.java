/*
 * Renders one named group as HTML table rows: the name cell spans every file row, each map key
 * gets a cell spanning its own files, and each file becomes a link. Entries map String keys to
 * Sets of String file names. renderRows builds all group rows first, because renderGroup adds each
 * set's size to rowCount, which the name cell's rowspan then reads. Groups compare by name with
 * nulls last.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class RowGroup implements Comparable {

   private String name;

   private Map entries;

   private int rowCount;

   public RowGroup(String name, Map entries) {
      this.name = name;
      this.entries = entries;
      // rowCount only grows; every renderGroup call adds to it, so the rowspan covers all groups
      // rendered by this instance.
      this.rowCount = 0;
   }

   private String getName() {
      return this.name;
   }

   private void setName(String name) {
      this.name = name;
   }

   private Map getEntries() {
      return this.entries;
   }

   private void setEntries(Map entries) {
      this.entries = entries;
   }

   public String renderRows(String rowClass) {
      StringBuilder rows = new StringBuilder(128);
      // An empty map makes the next call throw NoSuchElementException, so at least one entry is
      // required.
      Iterator iterator = this.entries.entrySet().iterator();
      // the first group shares its row with the name cell
      Map.Entry first = (Map.Entry) iterator.next();
      rows.append(this.renderGroup((String) first.getKey(), (Set) first.getValue(), rowClass));

      while (iterator.hasNext()) {
         Map.Entry entry = (Map.Entry) iterator.next();
         String group = this.renderGroup((String) entry.getKey(), (Set) entry.getValue(), rowClass);
         rows.append("<tr class=\"" + rowClass + "\">");
         rows.append(group);
         rows.append("</tr>");
      }

      StringBuilder result = new StringBuilder(128);
      result.append("<tr class=\"" + rowClass + "\">");
      // Example: key k1 with files a, b and key k2 with file c give rowspan 3 here and rowspan 2
      // on the k1 cell.
      result.append("<td rowspan=\"" + this.rowCount + "\">");
      result.append(DocUtils.trimOrDash(this.name));
      result.append("</td>");
      result.append(rows.toString());
      return result.toString();
   }

   private String renderGroup(String key, Set files, String rowClass) {
      this.rowCount += files.size();
      StringBuilder builder = new StringBuilder(128);
      builder.append("<td rowspan=\"" + files.size() + "\">");
      builder.append(DocUtils.trimOrDash(key));
      builder.append("</td>");
      Iterator iterator = files.iterator();
      // Each set must hold at least one file; the first shares the key cell's row, which is closed
      // right after it.
      String first = (String) iterator.next();
      builder.append("<td>");
      builder.append("<a href=" + DocUtils.docFileName(first) + ">" + DocUtils.trimOrDash(first) + "</a>");
      builder.append("</td>");
      builder.append("</tr>");

      while (iterator.hasNext()) {
         String file = (String) iterator.next();
         builder.append("<tr class=\"" + rowClass + "\">");
         builder.append("<td>");
         builder.append("<a href=" + DocUtils.docFileName(file) + ">" + DocUtils.trimOrDash(file) + "</a>");
         builder.append("</td>");
         builder.append("</tr>");
      }

      return builder.toString();
   }

   private int compareToName(RowGroup other) {
      if (other == null) {
         return -1;
      }
      if (this.name == null) {
         if (other.name != null) {
            return 1;
         }
         return 0;
      }
      if (other.name == null) {
         return -1;
      }
      return this.name.compareTo(other.name);
   }

   @Override
   public final int compareTo(Object other) {
      RowGroup group = (RowGroup) other;
      if (group == null) {
         return -1;
      }
      if (this.name == null) {
         if (group.name != null) {
            return 1;
         }
         return 0;
      }
      if (group.name == null) {
         return -1;
      }
      return this.name.compareTo(group.name);
   }
}
