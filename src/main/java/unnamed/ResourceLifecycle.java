/*
 * Contract for a named resource tied to a dispenser that can be configured, opened, started,
 * stopped, reset and released.
 */
package unnamed;

public interface ResourceLifecycle {

	public void setDispenserName(String value);

	public void setName(String value);


	public void open() throws ResourceException;


	public String getName();


	public void configure(Object resourceObject);

	public void start() throws ResourceException;

	public void stop() throws ResourceException;

	public void reset() throws ResourceException;

	public void release() throws ResourceException;
}
