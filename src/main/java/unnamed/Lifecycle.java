/*
 * Declares a start and stop pair for objects with a running phase.
 */
package unnamed;

public interface Lifecycle
{
    void start();
    void stop();
}
