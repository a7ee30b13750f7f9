/*
 * Lazily creates one shared settings instance; the synchronized getter stops concurrent first
 * calls creating two.
 */
package unnamed;

public final class AppSettings extends MailTemplateLoader {

	private static AppSettings instance;

	private AppSettings() {
		super();
	}

	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}
}
