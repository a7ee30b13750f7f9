/*
 * Contract for creating, finding, checking and shutting down action containers, each keyed by
 * ActionKey.
 */
package unnamed;

public interface ContainerFactory {

	public ActionContainer createContainer(ActionKey actionKey, Class actionClass, HttpRequestWrapper request);

	public ActionContainer getContainer(ActionKey actionKey);

	public boolean isRegistered(ActionKey actionKey);

	public boolean isEnabled();

	public ActionContainer findContainer(ActionKey actionKey) throws ActionException;

	public void shutdown() throws ActionException;

}
