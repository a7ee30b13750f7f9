/*
 * Single-method callback turning one object value into another result.
 */
package unnamed;

public interface Apply {

    Object apply(Object value);

}
