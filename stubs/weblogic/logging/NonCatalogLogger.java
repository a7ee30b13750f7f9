/*
 * STAND-IN for WebLogic's weblogic.logging.NonCatalogLogger (the server's own logger for
 * messages that are not in a message catalog), which no Maven registry serves. It is not
 * WebLogic: it writes each message, in WebLogic's server log layout, to standard output.
 * Only the members NonCatalogAppender calls. Compiled into the main build: pom.xml adds
 * stubs/weblogic as a main source folder (build-helper execution "add-weblogic-stub").
 */
package weblogic.logging;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NonCatalogLogger {

    private final String subsystem;

    public NonCatalogLogger(String subsystem) {
        this.subsystem = subsystem;
    }

    public void debug(String message) {
        log("Debug", message);
    }

    public void info(String message) {
        log("Info", message);
    }

    private void log(String severity, String message) {
        String time = new SimpleDateFormat("MMM d, yyyy h:mm:ss a z").format(new Date());
        System.out.println("<" + time + "> <" + severity + "> <" + subsystem + "> <" + message + ">");
        System.out.flush();
    }
}
