/*
 * Extends Rectangle with no added state or behaviour. Only the no-argument constructor is public;
 * each other constructor passes its arguments to the matching Rectangle constructor.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;

public final class RectangleBox extends Rectangle {

    public RectangleBox() {
        super();
    }

    private RectangleBox(Dimension d) {
        super(d);
    }

    private RectangleBox(Point p) {
        super(p);
    }

    private RectangleBox(Point p, Dimension d) {
        super(p, d);
    }

    private RectangleBox(Rectangle r) {
        super(r);
    }

    private RectangleBox(int w, int h) {
        super(w, h);
    }

    private RectangleBox(int x, int y, int w, int h) {
        super(x, y, w, h);
    }

} // End RectangleBox
