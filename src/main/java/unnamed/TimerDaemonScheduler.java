/*
 * Schedules a DaemonTask on a java.util.Timer that runs on a daemon thread. It picks the Timer
 * call from the schedule fields the task has set: startAt wins over delay. A set until makes the
 * run repeat every getPeriodMillis, at fixed rate when isFixedRate is true and with fixed delay
 * otherwise. cancel() stops the task and Timer made by the latest schedule call.
 */
package unnamed;

import java.util.Timer;

public final class TimerDaemonScheduler extends DaemonScheduler {

	private Timer timer = null;
	private DaemonTimerTask task = null;

	public TimerDaemonScheduler() {
		super( "DaemonTimerImpl" );
	}

	@Override
	public final void schedule( DaemonTask daemon ) {
		// A new Timer and wrapper are made on every call, even when nothing is scheduled below, so
		// cancel() has objects to stop after any schedule call.
		this.timer = new Timer( true );
		this.task = new DaemonTimerTask( daemon );

		Logger2 log = daemon.getLog();
		if ( ! daemon.isScheduled() ) {
			log.notice( "NOT STARTED!" );
			return;
		}
		boolean upperCase = daemon.isFixedRate();
		if ( daemon.hasStartAt() ) {
			MutableDate startAt = daemon.getStartAt();

			if ( daemon.hasUntil() ) {
				MutableDate until = daemon.getUntil();
				if ( upperCase ) {
					log.critical( "startAt("
					               + startAt
					               + ", "
					               + until
					               + ")" );
					// Fixed rate keeps later runs at startAt plus whole periods and catches up
					// after a late run.
					this.timer.scheduleAtFixedRate(
					  this.task, startAt, daemon.getPeriodMillis()
					);

				} else {
					log.critical( "startAt("
					               + startAt
					               + ", "
					               + until
					               + ", constantRate)" );
					// Fixed delay times each run from when the previous one actually ran, so a
					// late run shifts every later one.
					this.timer.schedule(
					  this.task, startAt, daemon.getPeriodMillis()
					);
				}

			} else {
				log.critical( "runOnceAt("
				               + startAt
				               + ")" );
				this.timer.schedule( this.task, startAt );
			}

		} else if (daemon.hasDelay()) {
			MutableDate delay = daemon.getDelay();

			if ( daemon.hasUntil() ) {
				MutableDate until = daemon.getUntil();
				if ( upperCase ) {
					log.critical( "delay("
					               + delay
					               + ", "
					               + until
					               + ")" );
					this.timer.scheduleAtFixedRate(
					  this.task, daemon.getDelayMillis(),
					  daemon.getPeriodMillis()
					);

				} else {
					log.critical( "delay("
					               + delay
					               + ", "
					               + until
					               + ", constantRate)" );
					this.timer.schedule(
					  this.task, daemon.getDelayMillis(),
					  daemon.getPeriodMillis()
					);
				}
			} else {
				log.critical( "runOnceOnDelay("
				               + delay
				               + ")" );
				this.timer.schedule( this.task, daemon.getDelayMillis() );
			}

		} else {
			// Reached when only until is set: a period gives no first run time without startAt or
			// delay.
			log.notice( "NOT SCHEDULED!" );
		}
	}

	@Override
	public final boolean cancel() {
		this.task.cancel();
		this.timer.cancel();
		return true;
	}

}
