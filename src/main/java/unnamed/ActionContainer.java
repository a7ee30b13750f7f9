/*
 * Contract for a container that runs one action for a request and reports its state and resulting
 * handler.
 */
package unnamed;

public interface ActionContainer {

	public boolean hasRequest();

	public HttpRequestWrapper getRequest();

	public int getState();

	public boolean hasResult();

	public RequestHandler getResult();

	public void start() throws IllegalAccessException, InstantiationException;

	public void stop() throws ActionException;

}
