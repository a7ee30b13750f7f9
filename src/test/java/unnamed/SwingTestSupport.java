package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

/** Finds the windows and components the Swing tests drive. */
final class SwingTestSupport {

    private SwingTestSupport() {
    }

    /** The components of the given type in the container, in their order, menus included */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(container, type, found);
        return found;
    }

    private static <T> void collect(Component component, Class<T> type, List<T> found) {
        if (type.isInstance(component)) {
            found.add(type.cast(component));
        }
        if (component instanceof JMenu) {
            collect(((JMenu) component).getPopupMenu(), type, found);
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    /** Waits up to 10 s for a showing window of the type whose title (or dialog title) starts with the text */
    static <T extends Window> T waitForWindow(Class<T> type, String title) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing() && titleOf(window).startsWith(title)) {
                    return type.cast(window);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no window " + title);
    }

    private static String titleOf(Window window) {
        if (window instanceof java.awt.Frame) {
            return String.valueOf(((java.awt.Frame) window).getTitle());
        }
        if (window instanceof java.awt.Dialog) {
            return String.valueOf(((java.awt.Dialog) window).getTitle());
        }
        return "";
    }

    static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /** Disposes every window left open */
    static void disposeAll() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                for (Window window : Window.getWindows()) {
                    window.dispose();
                }
            }
        });
    }
}
