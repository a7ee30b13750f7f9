/*
 * A runnable process: its configuration, required resource names and work.
 */
package unnamed;

public interface ProcessDescriptor {
	
	public Config2 getProperties();
	public String[] getResourceNames();
	public void execute();
	
}
