/*
 * Supplies one action container to its caller.
 */
package unnamed;

public interface ContainerProvider {
	public ActionContainer getContainer();
}
