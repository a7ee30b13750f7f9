package unnamed;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * The host of an applet, as Java has no applet viewer any more: a frame showing the applet,
 * whose stub hands out the parameters given as name=value.
 */
public final class AppletFrame extends CloseableFrame implements AppletStub {
    private final Properties parameters = new Properties();

    public AppletFrame(Applet applet, String[] parameters, int width, int height) {
        super(applet.getClass().getName());
        for (int i = 0; i < parameters.length; i++) {
            int equals = parameters[i].indexOf('=');
            this.parameters.setProperty(parameters[i].substring(0, equals), parameters[i].substring(equals + 1));
        }
        applet.setStub(this);
        add(applet);
        setSize(width, height);
        setVisible(true);
        applet.init();
        applet.start();
        validate();
    }

    @Override
    public boolean isActive() {
        return isShowing();
    }

    @Override
    public URL getDocumentBase() {
        return getCodeBase();
    }

    @Override
    public URL getCodeBase() {
        try {
            return new File(".").toURI().toURL();
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getParameter(String name) {
        return parameters.getProperty(name);
    }

    @Override
    public AppletContext getAppletContext() {
        return null;
    }

    @Override
    public void appletResize(int width, int height) {
        setSize(width, height);
    }
}
