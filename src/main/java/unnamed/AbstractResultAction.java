/*
 * Base action, named by its subclass key, whose execution points the resource's database
 * connection at the given logger and at the action info's statistic for that key.
 */
package unnamed;

public abstract class AbstractResultAction extends AbstractAction {

	protected AbstractResultAction(Config2 config, ActionDescriptor descriptor) {
		super(config, descriptor);
	}

	protected abstract String getKey();

	protected abstract void prepare();

	@Override
	public final String getName() {
		return getKey();
	}

	@Override
	protected final void execute(ResourceLifecycle resource, Logger2 logger, ActionInfo actionInfo) {
		// The cast throws ClassCastException unless the resource is an AbstractConnectionResource.
		AbstractConnectionResource connResource = (AbstractConnectionResource) resource;
		DBConnect connect = connResource.getConnection();
		connect.setOptions(logger);
		connect.setTrace(actionInfo.getOrCreateStat(this.getKey()));
	}

}
