/*
 * Fixed-length array of values compared element by element; ordering tries equality first, then
 * hash, then the string form.
 */
package unnamed;

public final class Tuple implements Comparable {

   private Object[] values;

   private Tuple(Object[] values) {
      this.values = values;
   }

   private Object get(int index) {
      return this.values[index];
   }

   private void set(int index, Object value) {
      this.values[index] = value;
   }

   private int size() {
      return this.values.length;
   }

   @Override
   public final int hashCode() {
      // E.g. a single null element gives 17*37+0 = 629; the order of elements changes the result.
      int hash = 17;
      for (int i = 0; i < this.values.length; i++) {
         hash = hash * 37 + (this.values[i] == null ? 0 : this.values[i].hashCode());
      }
      return hash;
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      }
      if (!(other instanceof Tuple)) {
         return false;
      }
      Tuple tuple = (Tuple) other;
      if (this.values.length != tuple.values.length) {
         return false;
      }
      for (int i = 0; i < this.values.length; i++) {
         // A null matches only a null; non-null pairs are equal by identity or by equals.
         if (this.values[i] == null && tuple.values[i] != null) {
            return false;
         }
         if ((this.values[i] != null || tuple.values[i] != null) && this.values[i] != tuple.values[i]
               && !this.values[i].equals(tuple.values[i])) {
            return false;
         }
      }
      return true;
   }

   @Override
   public final String toString() {
      // Elements are comma-separated, e.g. 1 and null give (1,null); an empty array gives just ).
      StringBuffer buffer = new StringBuffer();
      buffer.append("(");
      for (int i = 0; i < this.values.length; i++) {
         buffer.append(this.values[i]);
         buffer.append(",");
      }
      // the trailing comma becomes the closing parenthesis
      buffer.setCharAt(buffer.length() - 1, ')');
      return buffer.toString();
   }

   @Override
   public final int compareTo(Object other) {
      // Equal tuples return 0 first, so only unequal ones with matching hashes fall through to
      // string comparison; a non-Tuple argument fails the cast with ClassCastException.
      if (this.equals(other)) {
         return 0;
      }
      Tuple tuple = (Tuple) other;
      int order = Integer.compare(this.hashCode(), tuple.hashCode());
      if (order == 0) {
         order = this.toString().compareTo(tuple.toString());
      }
      return order;
   }
}
