package unnamed;

/**
 * Base of the control commands (e.g. StatsPingCommand): a command has its url and name, processes a
 * step of the request into a result and may build and process a response bean. The collected
 * timing statistics are shared by all commands.
 */
public abstract class AbstractRequestHandler {

	private static final StatsCollector statistics = new StatsCollector();

	private final String url;
	private final String name;

	protected AbstractRequestHandler(String url, String name) {
		this.url = url;
		this.name = name;
	}

	public static StatsCollector getStatistics() {
		return statistics;
	}

	protected abstract SecondaryResultType processStep(FormData formData);

	protected abstract BeanSource createResponse(FormData formData);

	protected abstract SecondaryResultType processResponse(FormData formData, BeanSource responseBean);

	public abstract SecondaryResultType buildResult();
}
