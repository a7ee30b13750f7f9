/*
 * Base class for background jobs that a java.util.Timer runs on a schedule. It holds the schedule
 * (a time of day, a delay, a repeat period from until, fixed rate or fixed delay, and a retry
 * interval), optional failure mail settings, and the status of the last run. The setters turn each
 * date into milliseconds since epoch. start() hands the task to a TimerDaemonScheduler, which
 * wraps it in a DaemonTimerTask so the Timer thread calls run(). run() times doTask, records
 * status, finishedAt and nextRunAt, and on an exception stores it and mails the configured
 * recipients.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public abstract class DaemonTask extends CaseKey
                                  implements java.lang.Runnable {

	/**
	 * Reference point for the delay, until and retry polling dates; each setter subtracts this
	 * time to get a span in milliseconds.
	 */
	private static MutableDate epoch = TimeOfDay.midnight;
	private static String statusScheduled = "SCHEDULED";
	private static String statusCanceled = "CANCELED";
	private static String statusNotScheduled = "NOT SCHEDULED";
	private static String statusRunning = "RUNNING";
	private static String statusAborted = "ABORTED";
	private static String statusFinished = "FINISHED";

	/**
	 * Object for timing the daemon.
	 */
	protected StopWatch stopwatch = null;

	protected Logger2 log = null;

	private MutableDate startAt = null;
	private MutableDate delay = null;
	private MutableDate until = null;
	/**
	 * Chooses scheduleAtFixedRate (true, the default) or fixed-delay scheduling when a period is
	 * set.
	 */
	private boolean fixedRate = true;
	private MutableDate retryPollingAt = null;

	/**
	 * Set only by setMail; while false, a failed run sends no mail.
	 */
	private boolean mailEnabled = false;
	private String smtpHost = null;
	private String mailFrom = null;
	private Vector mailRecipients = null;

	/**
	 * Millisecond forms of delay, until and retry polling, recomputed by their setters; 0 means
	 * that date is unset.
	 */
	private long delayMillis = 0;
	protected long periodMillis = 0;
	protected long retryPollingMillis = 0L;

	private DaemonScheduler scheduler = null;
	private Config2 configuration = null;

	/**
	 * Gates only the STARTED and FINISHED log lines in run(); doTask runs either way.
	 */
	private boolean enabled = true;

	private String status = statusNotScheduled;
	private MutableDate startedAt = null;
	private MutableDate finishedAt = null;
	private MutableDate nextRunAt = null;
	private String errorMessage = null;
	private Exception error = null;
	/**
	 * Thread of the latest run. It is kept after the run ends, and cancel() interrupts it.
	 */
	private Thread worker = null;



	/**
	 * Every daemon logs through the logger returned by copy(), with DAEMON and its name pushed
	 * onto it so its lines carry both tags.
	 */
	protected DaemonTask( String name ) {
		super( name );
		this.stopwatch = new StopWatch();
		this.log = Logger2.getDefault().copy();
		this.log.push( "DAEMON" );
		this.log.push( name );
	}

	private boolean isIdle() {
		return (status.equalsIgnoreCase(statusCanceled)
		|| status.equalsIgnoreCase(statusNotScheduled));
	}

	/**
	 * True when startAt, delay or until is set. An until alone passes this check, yet
	 * TimerDaemonScheduler still logs NOT SCHEDULED, because it needs startAt or delay for a first
	 * run.
	 */
	public final boolean isScheduled() {
		return hasStartAt()
		  || hasDelay()
		    || hasUntil();
	}

	public abstract void doTask();

	public final MutableDate getStartAt() {
		return this.startAt;
	}

	public final MutableDate getDelay() {
		return this.delay;
	}

	public final long getDelayMillis() {
		return this.delayMillis;
	}

	public final MutableDate getUntil() {
		return this.until;
	}

	public final long getPeriodMillis() {
		return this.periodMillis;
	}

	private String getStatus() {
		return status;
	}

	private MutableDate getStartedAt() {
		return startedAt;
	}

	private MutableDate getFinishedAt() {
		return finishedAt;
	}

	private MutableDate getNextRunAt() {
		return nextRunAt;
	}

	/**
	 * Gives the empty string whenever no error is recorded, whatever errorMessage holds.
	 */
	private String getErrorMessage() {
		if (error == null) {
			return "";
		} else {
			return errorMessage;
		}
	}

	private Exception getError() {
		return error;
	}

	private String getStackTrace() {
		if (error == null) {
			return "";
		} else {
			return TextUtils.stackTraceToString(error);
		}
	}

	public final Logger2 getLog() {
		return this.log;
	}

	public final boolean hasStartAt() {
		if (startAt != null) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean hasDelay() {
		if (delay != null) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean hasUntil() {
		if (until != null) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean isFixedRate() {
		return this.fixedRate;
	}

	public final boolean hasRetryPolling() {
		if (retryPollingAt != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void run() {
		// Recorded first so that cancel() can interrupt this thread while doTask is running.
		this.worker = Thread.currentThread();
		this.stopwatch.start();
		this.status = statusRunning;
		if (this.enabled) this.log.critical( "STARTED" );

		// Only Exception is caught. Because it stops here and never reaches the Timer thread, a
		// repeating schedule keeps firing after an aborted run.
		try {
			this.doTask();
		} catch (Exception e) {
			this.stopwatch.stop();
			this.log.errorWithIdAndCause( this.stopwatch.elapsedMillis(),
			                              "ABORTED", e );
			this.status = statusAborted;
			this.finishedAt = new MutableDate();
			// When until is set, nextRunAt still moves on by one period after a failure.
			this.updateNextRun();
			this.errorMessage = e.getMessage();
			this.error = e;

			// Send mail if properly configured.
			if ( this.mailEnabled ) {
				Exception pe = e;
				PlainTextMessage mail =
				  new PlainTextMessage( this.smtpHost );
				// A failure while building or sending the mail is only logged at notice level, so
				// the status stays ABORTED and run() returns normally.
				try {
					mail.setFrom( this.mailFrom, this.getValue() );

					for ( int i = 0; i < this.mailRecipients.size(); i++ )
						mail.addRecipient( (String)this.mailRecipients.get(i) );

					mail.setSubject( this.getValue() + " Exception: "
					                  + pe.getMessage() );

					StringBuffer message = new StringBuffer();
					message.append(
					           "Foi lançada uma excepção pelo Daemon "
					           + this.getValue()
					           + " causando o fim da sua execução à seguinte data: "
					           + new MutableDate(new Date())
					           );
					message.append( "\n\nStack Trace:\n" );
					message.append( "\t" + TextUtils.stackTraceToString(pe) );

					mail.setMessage( message.toString() );
					mail.send();

				} catch ( Exception mailException ) {
					this.log.notice( "Error sending exception mail: "
									  + mailException );
				}
			} // of mail enabled
			// Returns here so that the success path below cannot overwrite the ABORTED status.
			return;
		}
		// Success
		this.stopwatch.stop();
		if (this.enabled) this.log.criticalWithId( this.stopwatch.elapsedMillis(),
		                         "FINISHED" );
		// Set status. If it is scheduled for another run, the status is not
		// FINISHED but SCHEDULED
		this.status = hasUntil() ? statusScheduled : statusFinished;
		this.finishedAt = new MutableDate();
		this.updateNextRun();
	}

	public final void configure( Config2 config ) {
	}

	/**
	 * Keeps the time of day of start, moves it to today and changes the passed object in place. If
	 * that moment has already passed, one period is added for a repeating daemon and one day for a
	 * one-off daemon. hasUntil and periodMillis come from an earlier setUntil call, so without one
	 * a day is added. Example: start 08:00, now 09:00, period 2 h gives 10:00 today; a 30 min
	 * period gives 08:30, which is still past.
	 */
	public final void setStartAt( MutableDate start ) {
		this.startAt = start;

		if ( start == null ) {
			return;
		}

		// Set the start time to be today
		MutableDate now = new MutableDate();
		start.setYear( now.getYear() );
		start.setMonth( now.getMonth() );
		start.setDayOfMonth( now.getDay() );

		// If the start time has passed set it to the future
		if ( start.before(now) ) {
			// On a repeating daemon, add the period to the start date
			if ( this.hasUntil() ) {
				start.addField( Calendar.MILLISECOND, (int)this.periodMillis );
			} else {
				// On a one time daemon, just set the start date for tomorrow.
				start.addField( Calendar.DATE, 1 );
			}
		}
	}

	public final void setDelay( MutableDate delay ) {
		this.delay = delay;

		if ( delay == null ) {
			this.delayMillis = 0;
		} else {
			// Example: a delay 90 seconds after epoch gives 90000, which TimerDaemonScheduler
			// passes as the Timer delay.
			this.delayMillis = delay.getTime() - epoch.getTime();
		}
	}

	public final void setUntil( MutableDate until ) {
		this.until = until;

		if ( until == null ) {
			this.periodMillis = 0;
		} else {
			// periodMillis becomes the Timer period, and RetryingJob uses it as the cap on total
			// retry time.
			this.periodMillis = until.getTime() - epoch.getTime();
		}
	}

	/**
	 * Sets fixedRate; TimerDaemonScheduler reads it through isFixedRate.
	 */
	public final void setUpperCase( boolean fixed ) {
		this.fixedRate = fixed;
	}

	public final void setRetryPolling( MutableDate retryPolling ) {
		this.retryPollingAt = retryPolling;

		if ( retryPolling == null ) {
			this.retryPollingMillis = 0;
		} else {
			this.retryPollingMillis = retryPolling.getTime()
			                           - epoch.getTime();
		}
	}

	/**
	 * The only way to turn mail on; the recipients Vector is stored as passed and read when a run
	 * fails.
	 */
	public final void setMail( String smtpHost, String mailFrom,
	                             Vector mailRecipients ) {
		this.smtpHost = smtpHost;
		this.mailFrom = mailFrom;
		this.mailRecipients = mailRecipients;
		this.mailEnabled = true;
	}

	private void setStatus( String status ) {
		this.status = status;
	}

	private void setError( Exception e ) {
		this.errorMessage = e.getMessage();
		this.error = e;
	}

	private void setStartedAt( MutableDate startedAt ) {
		this.startedAt = startedAt;
	}

	/**
	 * Without until, no next run is tracked. The first call seeds nextRunAt from startAt or, when
	 * delay is set, from startedAt plus delay's hour, minute, second and millisecond fields; the
	 * delay seed replaces the startAt one. Later calls add until's same fields. Example: nextRunAt
	 * 10:00 and until 01:30:00.000 give 11:30.
	 */
	private void updateNextRun() {
		if (! this.hasUntil() ) {
			this.nextRunAt = null;
			return;
		}

		if ( (this.nextRunAt == null) ) {
			if ( this.hasStartAt() ) {
				this.nextRunAt = new MutableDate( startAt );
			}
			if ( this.hasDelay() ) {
				// startedAt is set only by start(), so this branch needs start() to have run.
				this.nextRunAt = new MutableDate( this.startedAt );
				this.nextRunAt.addField( Calendar.HOUR_OF_DAY,
				                         delay.getField(Calendar.HOUR_OF_DAY) );
				this.nextRunAt.addField( Calendar.MINUTE,
				                         delay.getField(Calendar.MINUTE) );
				this.nextRunAt.addField( Calendar.SECOND,
				                         delay.getField(Calendar.SECOND) );
				this.nextRunAt.addField( Calendar.MILLISECOND,
				                         delay.getField(Calendar.MILLISECOND) );
			}

		} else {
			this.nextRunAt.addField( Calendar.HOUR_OF_DAY,
									 until.getField(Calendar.HOUR_OF_DAY) );
			this.nextRunAt.addField( Calendar.MINUTE,
									 until.getField(Calendar.MINUTE) );
			this.nextRunAt.addField( Calendar.SECOND,
									 until.getField(Calendar.SECOND) );
			this.nextRunAt.addField( Calendar.MILLISECOND,
									 until.getField(Calendar.MILLISECOND) );
		}
	}

	private void schedule2() {
		if ( scheduler == null ) {
			scheduler = new TimerDaemonScheduler();
		}
		this.scheduler.schedule( this );
		this.status = statusScheduled;
		this.updateNextRun();
	}

	/**
	 * startedAt is set before scheduling so that updateNextRun has a base in the delay case. The
	 * scheduler is created once and reused on later calls.
	 */
	public final void start() {
		this.startedAt = new MutableDate();
		if ( scheduler == null ) {
			this.scheduler = new TimerDaemonScheduler();
		}
		this.scheduler.schedule( this );
		this.status = statusScheduled;
		this.updateNextRun();
	}

	/**
	 * Does nothing before the first start(). The interrupt only affects doTask code that checks
	 * for interruption or blocks on it.
	 */
	public final void cancel() {
		if ( this.scheduler == null ) return;
		this.scheduler.cancel();
		this.status = statusCanceled;
		this.nextRunAt = null;
		if ( this.worker != null ) this.worker.interrupt();
	}

	public final void disable(boolean closeConnections) {
		this.enabled = false;
	}

	/**
	 * Inverse of isIdle: true for any status other than CANCELED or NOT SCHEDULED.
	 */
	private boolean isPendingStatus() {
		return !(this.status.equalsIgnoreCase(statusCanceled) ||
			 this.status.equalsIgnoreCase(statusNotScheduled));
	}

	private boolean isAborted() {
		return this.status.equalsIgnoreCase(statusAborted);
	}

	private boolean isCanceled() {
		return this.status.equalsIgnoreCase(statusCanceled);
	}

	private boolean isScheduledStatus() {
		return this.status.equalsIgnoreCase(statusScheduled);
	}

	private boolean isRunning() {
		return this.status.equalsIgnoreCase(statusRunning);
	}

	/**
	 * Same bookkeeping as the failure path in run(), without logging or mail.
	 */
	private void abort( Exception e ) {
		this.status = statusAborted;
		this.finishedAt = new MutableDate();
		this.updateNextRun();
		this.setError( e );
	}

	private void markCanceled() {
		this.status = statusCanceled;
		this.nextRunAt = null;
	}

	
	/**
	 * Builds the same message as the mail path inside run(); a mail error is logged and not
	 * rethrown.
	 */
	private void sendErrorMail( Exception pe ) {
		PlainTextMessage mail = new PlainTextMessage( this.smtpHost );
		try {
			mail.setFrom( this.mailFrom, this.getValue() );

			for ( int i = 0; i < this.mailRecipients.size(); i++ )
				mail.addRecipient( (String)this.mailRecipients.get(i) );

			mail.setSubject( this.getValue() + " Exception: "
			                  + pe.getMessage() );

			StringBuffer message = new StringBuffer();
			message.append(
			           "Foi lançada uma excepção pelo Daemon "
			           + this.getValue()
			           + " causando o fim da sua execução à seguinte data: "
			           + new MutableDate(new Date())
			           );
			message.append( "\n\nStack Trace:\n" );
			message.append( "\t" + TextUtils.stackTraceToString(pe) );

			mail.setMessage( message.toString() );
			mail.send();

		} catch ( Exception mailException ) {
			this.log.notice( "Error sending exception mail: "
			                  + mailException );
		}

	}
}
