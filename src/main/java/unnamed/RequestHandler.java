/*
 * Contract that turns FormData into a BeanSource result, plus a release hook.
 */
package unnamed;

public interface RequestHandler {
    BeanSource handleRequest(FormData data);

    void release();
}
