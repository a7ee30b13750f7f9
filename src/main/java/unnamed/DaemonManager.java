package unnamed;

import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Registry and launcher for the configured daemons, keyed by each daemon's getValue() rather than
 * by the qualifier in its config keys.
 */
public final class DaemonManager extends CaseKey {

	// The singleton.
	private static DaemonManager instance = null;

	// Mapping: value --> DaemonTask instance.
	private OrderedMap daemons = null;
	private Logger2 log = null;



	// Normal access to the instance.
	private static DaemonManager getInstance() {
		if (instance != null) {
			return instance;
		}
		instance = new DaemonManager();
		return instance;
	}

	private static void setInstance(DaemonManager daemonDaemon) {
		instance = daemonDaemon;
	}

	public DaemonManager( ) {
		super( "DaemonManager" );
	}

	// Usage: DaemonManager SETTINGS-FILE. Starts the daemons and stays alive (their timers are daemon threads).
	public static void main(String[] args) throws Exception {
		// args[0] is both the name given to Config2.load and the file that is read. Running
		// without an argument throws ArrayIndexOutOfBoundsException.
		getInstance().startupDaemons(Config2.load(args[0], new FileInputStream(args[0])));
		// Joining the current thread never returns. This keeps the JVM alive, because every
		// scheduler Timer is created as a daemon thread and would not hold it open.
		Thread.currentThread().join();
	}

	private DaemonTask getDaemon( String qualifier ) {
		if ( daemons == null ) {
			return null;
		}
		return (DaemonTask) daemons.get( qualifier );
	}

	private List getDaemons() {
		if ( daemons == null ) {
			return null;
		}
		return daemons.getValues();
	}

	/**
	 * Configures the daemons and starts the ones listed in
	 * <tt>daemons.startup</tt>. For each <tt>daemon.NAME.class</tt> key the
	 * following keys are read:
	 * <ul>
	 *  <li> <tt>daemon.NAME.startAt</tt>:       The time of day to run the
	 *                                          daemon.
	 *  <li> <tt>daemon.NAME.delay</tt>:         The delay before the first run.
	 *  <li> <tt>daemon.NAME.polling</tt>:       The interval between runs.
	 *  <li> <tt>daemon.NAME.fixedRate</tt>:     True to run at a fixed rate.
	 *  <li> <tt>daemon.NAME.retryPolling</tt>:  The interval between retries.
	 *  <li> <tt>daemon.NAME.mailsTo</tt>:       The email addresses, separated
	 *                                          by ';', where to send the
	 *                                          exception's stack trace.
	 * </ul>
	 * The mails are sent with the SMTP specified on <tt>daemons.mailSmtp</tt>
	 * and the from field with the value of <tt>daemons.mailFrom</tt>.
	 */
	public void startupDaemons(Config2 configuration) {
		if ( this.daemons == null ) {
			this.daemons = new OrderedMap();
		}

		// Create and bootstrap daemons with their respective configurations.
		RegexMatcher matcher =
		  new RegexMatcher( "daemon\\..*?\\.class" );
		// Only keys matching daemon.X.class are kept, where contains matches anywhere in the key.
		Vector keys = configuration.getKeyVector();
		Vector filtered = new Vector( keys.size() );
		Enumeration keysEnum = keys.elements();
		while ( keysEnum.hasMoreElements() ) {
			String key = (String)keysEnum.nextElement();
			if ( matcher.contains(key) ) {
				filtered.addElement(key);
			}
		}
		Enumeration elements = filtered.elements();

		while( elements.hasMoreElements() ) {
			String className = ((String)elements.nextElement());
			// The qualifier is the text between the first and last dot, so "daemon.gc.class" gives
			// "gc" and "daemon.a.b.class" gives "a.b".
			String qualifier =
			  className.substring( className.indexOf('.') + 1,
			                       className.lastIndexOf('.') );



			DaemonTask daemon =
			  (DaemonTask)configuration.getObject(
			    "daemon." + qualifier + ".class"
			  );


			daemon.setStartAt(
			  configuration.getTime(
			    "daemon." + qualifier + ".startAt", true
			  )
			);
			daemon.setDelay(
			  configuration.getTime(
			    "daemon." + qualifier + ".delay", true
			  )
			);
			daemon.setUntil(
			  configuration.getTime(
			    "daemon." + qualifier + ".polling", true
			  )
			);
			daemon.setUpperCase(
			  configuration.isTrue(
			    "daemon." + qualifier + ".fixedRate", true
			  )
				);
			daemon.setRetryPolling(
			  configuration.getTime(
			    "daemon." + qualifier + ".retryPolling", true
			  )
			);


			// mailsTo is split on ';' into one recipient per element.
			Vector mails =
			  ListUtils2.toVector(
			    configuration.getValue(
			      "daemon." + qualifier + ".mailsTo"
			    ), null, ";"
			  );

			// Error mail is enabled only when the SMTP host, the sender and at least one recipient
			// are all present.
			if (
			    ( configuration.getString( "daemons.mailSmtp" )
			      != null )

			    && ( configuration.getString( "daemons.mailFrom" )
			         != null )

			    && ( mails != null && ! mails.isEmpty() )
			    ) {
				daemon.setMail(
				  configuration.getString( "daemons.mailSmtp" ),
				  configuration.getString( "daemons.mailFrom" ),
				  mails );
			}

			// The daemon is registered under its own getValue(). The startup loop below has to map
			// each qualifier to that value.
			this.daemons.putEntry( daemon.getValue(), daemon );
		}

		// Start daemons that are configured
		Vector dnames = configuration.getVector( "daemons.startup" );
		// Without daemons.startup, every daemon is configured but none is started.
		if ( dnames == null ) {
			return;
		}

		Enumeration daemonNamesEnum = dnames.elements();
		while ( daemonNamesEnum.hasMoreElements() ) {
			// Find the real daemon name
			String daemonName = (String)daemonNamesEnum.nextElement();

			// Each startup entry is a qualifier. A second instance is built only to learn its
			// getValue(), and the registered instance with that value is the one started. An
			// unknown qualifier throws IllegalArgumentException, and daemons earlier in the list
			// stay started.
			DaemonTask daemon = (DaemonTask)
			  configuration.getObject(
			    "daemon." + daemonName + ".class"
			  );
			if ( daemon == null ) {
				throw new IllegalArgumentException(
				  "No such daemon: [" + daemonName + "]"
				);
			}
			daemon = (DaemonTask) this.daemons.get( daemon.getValue() );
			daemon.start();
		}
	}

	/**
	 * name is the daemon's getValue() key, not its qualifier.
	 */
	private void startDaemon(String name) {
		DaemonTask daemon = (DaemonTask)this.daemons.get( name );

		if ( daemon == null ) {
			this.log.fatal("Couldn't start daemon " + name);
		}
		daemon.start();
	}

	/**
	 * name is the daemon's getValue() key, not its qualifier.
	 */
	private void stopDaemon(String name) {
		DaemonTask daemon = (DaemonTask)this.daemons.get( name );

		if ( daemon == null ) {
			this.log.fatal("Couldn't stop daemon " + name);
		}
		daemon.cancel();
	}

	/**
	 * Builds the daemon list from the configuration.
	 */
	private void loadDaemons(Config2 configuration) {
		if (this.daemons == null) {
			this.daemons = new OrderedMap();
		}
		// Create and bootstrap daemons with their respective configurations.
		Vector filtered = configuration.filterKeys("daemon\\..*?\\.class");
		Enumeration filterEnum = filtered.elements();
		while (filterEnum.hasMoreElements()) {
			String className = ((String)filterEnum.nextElement());
			String qualifier =
				className.substring( className.indexOf('.') + 1,
									 className.lastIndexOf('.') );

			// Create the daemon instance
			DaemonTask daemon = createDaemon(configuration, qualifier);
			this.daemons.putEntry(daemon.getValue(), daemon);
		}
	}

	/**
	 * Creates the daemon <tt>daemon.NAME.class</tt> and configures its
	 * schedule and error mails from the <tt>daemon.NAME.*</tt> keys.
	 */
	private static DaemonTask createDaemon(Config2 configuration, String qualifier) {
		// Create the daemon instance
		DaemonTask daemon =
			(DaemonTask) configuration.getObject("daemon." + qualifier + ".class");
		// Set its schedule and parameters
		daemon.setStartAt(configuration.getTime("daemon." + qualifier + ".startAt", true));
		daemon.setDelay(configuration.getTime("daemon." + qualifier + ".delay", true));
		daemon.setUntil(configuration.getTime("daemon." + qualifier + ".polling", true));
		daemon.setUpperCase(configuration.isTrue("daemon." + qualifier + ".fixedRate", true));
		daemon.setRetryPolling(configuration.getTime("daemon." + qualifier + ".retryPolling", true));

		// mailsTo is split on ';' here by getVector instead of ListUtils2.
		Vector mails = configuration.getVector("daemon." + qualifier + ".mailsTo", ";");

		if (	( configuration.getString("daemons.mailSmtp") != null ) &&
				( configuration.getString("daemons.mailFrom") != null ) &&
				( mails != null && !mails.isEmpty()) ) {
			daemon.setMail(configuration.getString("daemons.mailSmtp"),
					configuration.getString("daemons.mailFrom"),
					mails);
		}
		return daemon;
	}

	/**
	 * Returns the registry key for a qualifier by instantiating its class. Throws
	 * IllegalArgumentException when the class key yields no object.
	 */
	private static String getDaemonName(Config2 configuration, String qualifier) {
		// Create the daemon instance
		DaemonTask daemon =
			(DaemonTask) configuration.getObject("daemon." + qualifier + ".class");
		if ( daemon == null ) {
			throw new IllegalArgumentException(
				"No such daemon: [" + qualifier + "]"
			);
		}
		return daemon.getValue();
	}

	/**
	 * startupDaemons or loadDaemons must have run first, since daemons is null before that.
	 * Daemons that were never started return at once from cancel.
	 */
	public void stopAllDaemons() {
		// Pass through the daemons running and stopping
		Iterator i = daemons.getValues().iterator();
		while ( i.hasNext() ) {
			((DaemonTask)i.next()).cancel();
		}
	}
}
