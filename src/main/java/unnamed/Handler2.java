/*
 * Request hook taking the action; signals rejection via IllegalAccessException.
 */
package unnamed;

public interface Handler2 {

     void handle(HttpRequestWrapper request, ActionInfo action) throws IllegalAccessException;
}
