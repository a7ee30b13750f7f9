package unnamed;

/**
 * Web action listener that hands the service's settings to the action, as the request attribute "settings".
 */
public class SettingsListener implements ActionListener2 {

    private final Config2 settings;

    public SettingsListener(Config2 settings) {
        this.settings = settings;
    }

    @Override
    public void execute(HttpRequestWrapper httpWrapper, ActionInfo rec) {
        httpWrapper.setAttribute("settings", settings);
    }

    @Override
    public void onError(HttpRequestWrapper httpWrapper, ActionInfo rec, Exception ex) {
    }
}
