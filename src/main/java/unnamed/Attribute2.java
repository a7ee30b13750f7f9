/*
 * Mutable name and description pair rendered as one HTML list item.
 */
package unnamed;

public final class Attribute2 {

   private String name;

   private String description;

   public Attribute2(String name, String description) {
      this.name = name;
      this.description = description;
   }

   public final String getName() {
      return this.name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final String getDescription() {
      return this.description;
   }

   public final void setDescription(String description) {
      this.description = description;
   }

   /**
    * Each field passes through DocUtils.trimOrDash before insertion; the output is one li element
    * with an attribute paragraph ending in a colon and a desc paragraph.
    */
   public final String toHtml() {
      return "<li><p class=\"attribute\" >" + DocUtils.trimOrDash(this.name) + ": </p><p class=\"desc\">"
            + DocUtils.trimOrDash(this.description) + "</p></li>";
   }
}
