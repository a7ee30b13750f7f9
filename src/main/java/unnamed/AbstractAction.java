package unnamed;

/**
 * An action run on a pooled resource, with its settings and the registry of the dispensers.
 */
public abstract class AbstractAction
{
	protected Config2 config;
	protected ActionDescriptor descriptor;

	public AbstractAction(Config2 config, ActionDescriptor descriptor)
	{
		this.config = config;
		this.descriptor = descriptor;
	}

	public abstract String getName();

	protected abstract void execute(ResourceLifecycle resource, Logger2 logger, ActionInfo actionInfo);
}
