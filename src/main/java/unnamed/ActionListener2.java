/*
 * Callback contract that receives the HTTP request wrapper and action metadata, with a separate
 * error hook.
 */
package unnamed;

public interface ActionListener2 {

    void execute(HttpRequestWrapper httpWrapper, ActionInfo rec) throws ResourceException, AbortException;

    void onError(HttpRequestWrapper httpWrapper, ActionInfo rec, Exception ex);
}
