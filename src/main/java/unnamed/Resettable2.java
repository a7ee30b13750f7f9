/*
 * Contract for two methods that take no arguments and return nothing.
 */
package unnamed;

public interface Resettable2 {
    public void reset();

    public void isUpperCase();
}
