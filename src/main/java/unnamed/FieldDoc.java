/*
 * Describes one form field and renders it as four HTML table cells: label, title, type with its
 * option list, and a required flag. The flag is fixed at construction as a Portuguese yes or no
 * word. The options are joined and wrapped in angle brackets only at render time.
 */
package unnamed;

import java.text.MessageFormat;
import java.util.List;

public final class FieldDoc {

   private static String YES;

   private static String NO;

   private static MessageFormat WRAP_FORMAT;

   static {
      YES = "Sim";
      NO = "Não";
      WRAP_FORMAT = new MessageFormat("<{0}>");
   }

   private String label;

   private String title;

   private String type;

   private String required;

   private List options;

   public FieldDoc(String label, String title, String type, List options, boolean required) {
      this.label = label;
      this.title = title;
      this.type = type;
      // The boolean is kept only as display text, so later reads see the YES or NO string rather
      // than a flag.
      this.required = required ? FieldDoc.YES : FieldDoc.NO;
      this.options = options;
   }

   private String getLabel() {
      return this.label;
   }

   private void setLabel(String label) {
      this.label = label;
   }

   private String getType() {
      return this.type;
   }

   private void setType(String type) {
      this.type = type;
   }

   private String getRequired() {
      return this.required;
   }

   private void setRequired(String required) {
      this.required = required;
   }

   private List getOptions() {
      return this.options;
   }

   private void setOptions(List options) {
      this.options = options;
   }

   private String getTitle() {
      return this.title;
   }

   private void setTitle(String title) {
      this.title = title;
   }

   public String toHtml() {
      return "<td>" + DocUtils.trimOrDash(this.label) + "</td><td>" + DocUtils.trimOrDash(this.title) + "</td><td>"
            + DocUtils.trimOrDash(this.type + " " + this.formatOptions()) + "</td><td>"
            + DocUtils.trimOrDash(this.required) + "</td>";
   }

   private String formatOptions() {
      String joined = "";
      if (ListUtils.isEmpty(this.options)) {
         return joined;
      }
      // Options are cast to strings, so a non-String element fails here with ClassCastException.
      for (String option : (List<String>) this.options) {
         // Only a blank joined string skips the comma, so options a and b build "a, b" and
         // WRAP_FORMAT then returns "<a, b>".
         joined = joined + (TextUtils.isBlankOrEmpty(joined, true) ? option : ", " + option);
      }
      return WRAP_FORMAT.format(new String[]{joined});
   }
}
