/*
 * String key-value pair shown as two table cells, ordered by key with null keys sorted last.
 */
package unnamed;

public final class KeyValue implements Comparable {

   private String key;

   private String value;

   public KeyValue(String key, String value) {
      this.key = key;
      this.value = value;
   }

   private String getKey() {
      return this.key;
   }

   private void setKey(String key) {
      this.key = key;
   }

   private String getValue() {
      return this.value;
   }

   private void setValue(String value) {
      this.value = value;
   }

   /**
    * Emits only the two td cells; the caller supplies the surrounding tr.
    */
   public String toHtml() {
      return "<td>" + DocUtils.trimOrDash(this.key) + "</td><td>" + DocUtils.trimOrDash(this.value) + "</td>";
   }

   /**
    * Same ordering rules as compareTo, but typed to KeyValue.
    */
   private int compareToKey(KeyValue other) {
      if (other == null) {
         return -1;
      }
      if (this.key == null) {
         if (other.key != null) {
            return 1;
         }
         return 0;
      }
      if (other.key == null) {
         return -1;
      }
      return this.key.compareTo(other.key);
   }

   /**
    * A null argument sorts after this one (returns -1), a null key sorts after any non-null key,
    * two null keys tie, otherwise String order applies; a non-KeyValue argument throws
    * ClassCastException.
    */
   @Override
   public final int compareTo(Object other) {
      KeyValue keyValue = (KeyValue) other;
      if (keyValue == null) {
         return -1;
      }
      if (this.key == null) {
         if (keyValue.key != null) {
            return 1;
         }
         return 0;
      }
      if (keyValue.key == null) {
         return -1;
      }
      return this.key.compareTo(keyValue.key);
   }
}
