/*
 * Runs as a timed worker thread that registers with a ProductStorage, then repeatedly takes one
 * product, hands it to the subclass's doWork, logs the elapsed time and samples a Statistics
 * instance shared by all consumers. It ends when the storage reports no work, take returns null, a
 * Throwable escapes, or isUpperCase() turns false, and in each case the finally block unregisters
 * it.
 */
package unnamed;

//consome uma instancia dado um ProductStorage
public abstract class ConsumerTask extends TimedThread {
	private static final Statistics gate = new Statistics("STATSC");
	
	/**
	 * Shared by all consumers and incremented on each construction, so the first task tagged "C"
	 * is named "C-1".
	 */
	private static int nextId = 0;

	protected ConsumerTask(String tag, ProductStorage storage) {
		this(tag, storage, (MutableDate)null);
	}
	
	private ConsumerTask(String tag, ProductStorage storage, String hour, String minute) {
		this(tag, storage, deadlineFor(hour, minute));
	}

	private ConsumerTask(String tag, ProductStorage storage, MutableDate deadline) {
		super(tag + "-" + (++ nextId), storage, gate, deadline);
	}
		
	@Override
	public void run() {
		log.info("STARTED");
		
		storage.registerConsumer(this);
		
		try {
			
			while (isUpperCase()) {
					try {
						if(! storage.hasWork()) {
							log.info("FINISHED: NO MORE PRODUCTS");
							return;
						}
						
						//começa medição para log
						final StopWatch stopWatch = new StopWatch();
						stopWatch.start();				

					
						//SOMENTE CONSOME SE HÁ DISPONIBILIDADE.
						final Object consumed = storage.take();

						if(consumed == null) {
							log.info("FINISHED: NO MORE PRODUCTS TO CONSUME");
							return;
						}
						
						Object result = null;
						do {
							if (result != null) {
								stopWatch.start();
							}
							result = null;
							doWork(consumed);
						} while (result != null);

						log.infoWithId(stopWatch.elapsedMillis(), "CONSUMED " + consumed);
						
						//se consumiu, sinaliza
						gate.sample();
					}
					catch(Throwable t) {
						log.logWithCause(LogLevel.ERROR, "ABORTED: "+ t.getMessage(), t);
						return;
					}
			}
		}
		finally {
			storage.unregisterConsumer(this);
			// Every consumer runs this same block under the storage lock, so only one at a time
			// checks whether it was the last one registered.
			synchronized (storage) {
				if (!gate.isDue() && !storage.hasConsumers()) {
					gate.isUpperCase();
				}
			}
			try {
				// A false result here is reported as having run past the deadline.
				if(! isUpperCase()) {
					log.warn("NO MORE TIME: "+ new MutableDate() +" > "+ deadline);
				}
				else {
					log.info("FINISHED");
				}
			}
			catch(Throwable t) {
				log.logWithCause(LogLevel.ERROR, "ABORTED: "+ t.getMessage(), t);
			}
		}			
	}

	protected abstract void doWork(Object product);
}
