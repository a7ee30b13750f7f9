package unnamed;

/**
 * 
 * Simple Task definition.
 * 
 */
public interface Task3 {

    /**
     * Call it!
     */
    void run();
}
