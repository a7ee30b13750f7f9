/*
 * Offers static helpers that beep and move a component to the centre of the screen or of another
 * component. The toolkit and screen size are read once, when the class loads.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

public final class WindowUtils {

    private static Toolkit toolkit = Toolkit.getDefaultToolkit();
    private static Dimension screenSize = toolkit.getScreenSize();

    public static void beep() {
        toolkit.beep();
    }

    public static void center(Component who) {
        centerWithin(who, new Rectangle(0, 0, screenSize.width, screenSize.height));
    }

    /**
     * A null reference component falls back to centering on the screen.
     */
    public static void centerOn(Component who, Component on) {
        if (on == null) {
            center(who);
        } else {
            centerWithin(who, on.getBounds());
        }
    }

    private static void centerWithin(Component who, Rectangle on) {
        Dimension whoSize = who.getSize();
        int maxx = on.width / 2;
        int maxy = on.height / 2;
        // Example: area (100, 100, 400, 300) and a 200x100 component give (200, 200).
        int newx = on.x + maxx - (whoSize.width / 2);
        int newy = on.y + maxy - (whoSize.height / 2);
        // Clamps at zero, so a component larger than the area keeps its top-left corner at the
        // screen's edge.
        if (newx < 0) {
            newx = 0;
        }
        if (newy < 0) {
            newy = 0;
        }
        who.setLocation(newx, newy);
    }

    /**
     * The private constructor keeps the helper class from being instantiated.
     */
    private WindowUtils() {
        return;
    }

} // End WindowUtils
