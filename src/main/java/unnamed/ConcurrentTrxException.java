/*
 * Checked exception that holds only a message; TrxRegistry.begin raises it when an id is already
 * registered.
 */
package unnamed;

public final class ConcurrentTrxException extends Exception {

    public ConcurrentTrxException(String msg) {
        super(msg);
    }

}
