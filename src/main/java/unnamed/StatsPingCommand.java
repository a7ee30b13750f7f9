/*
 * Ping handler that answers with the overall timing line. It looks up the entry keyed STATS with
 * no transaction in the shared statistics and returns it as text after OK, or returns a zero line
 * when nothing has been recorded yet; the other three hooks return null.
 */
package unnamed;

/**
 * Statistics Ping Command Object
 */
// Commands de controle
public final class StatsPingCommand extends AbstractRequestHandler {
	private static String pingName	= "TrxStatsPing";

	public StatsPingCommand(String argUrl) {
		super(argUrl, "TrxStatsPing");
	}

	// Ping command, which just returns formatted collected stats.
	@Override
	protected final SecondaryResultType processStep(FormData formData) {
		TimingStats ts = AbstractRequestHandler.getStatistics().find("STATS", null);
		if (ts == null) return new TextResponse("OK [STATS ] [MIN:MED:MAX:COUNT] 0:0:0:0");

		return new TextResponse("OK " + ts);
	} // processStep()

	@Override
	protected final BeanSource createResponse(FormData formData) {return null;}

	@Override
	protected final SecondaryResultType processResponse(FormData formData, BeanSource responseBean) {return null;}

	@Override
	public final SecondaryResultType buildResult() {return null;}

} // StatsPingCommand
