package unnamed;

/**
 * The registry of the resource dispensers that ResourceMonitor watches: those of ResourceManager.
 */
public class ActionDescriptor
{
	public ResourceDispenser getDispenser(String name) throws ResourceException
	{
		return ResourceManager.getDispenser(name);
	}

	public String[] getNames()
	{
		return ResourceManager.getNames();
	}
}
