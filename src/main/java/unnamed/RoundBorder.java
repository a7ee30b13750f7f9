/*
 * AWT component that outlines its bounds with lineSize nested one-pixel round rectangles, whose
 * corner arc is given by arc and whose colours come from a gradient between foreground and
 * background across depth steps. Its style can be set from one comma-separated string of
 * background, foreground, lineSize, arc and depth, which paramString echoes in that order. Every
 * set method invalidates and repaints.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.StringTokenizer;

/**
 * A round border, in a Java Component.
 */
public class RoundBorder extends Component {

    /**
     * Number of one-pixel rings drawn; 0 turns painting off, and depth may not exceed it when
     * depth is set.
     */
    private int lineSize = 1;

    protected int arc = 0;

    protected int depth = 0;

    public RoundBorder() {
        super();
    }

    private RoundBorder(String string) {
        this();
        setFromString(string);
    }

    public final int getLineSize() {
        return lineSize;
    }

    /**
     * Example: lineSize 3, depth 1: pass 0 draws rings 0 to 2 in gradient[1], pass 1 redraws rings
     * 1 and 2 in gradient[0]. Ring i is inset by i and shrunk by 2i+1 so it stays inside the
     * bounds.
     */
    @Override
    public void paint(Graphics graphics) {
        Rectangle rect = this.getBounds();
        if (lineSize > 0) {
            Color[] gradient = PageManager.createGradient(getForeground(),
                    getBackground(), depth);
            for (int doop = 0; doop <= depth; doop++) {
                graphics.setColor(gradient[depth - doop]);
                for (int doop2 = doop; doop2 < lineSize; doop2++)
                    graphics.drawRoundRect(doop2, doop2, rect.width - 2 * doop2
                            - 1, rect.height - 2 * doop2 - 1, arc, arc);
            }
        }
    }

    public void setDepth(int depth) {
        // The check uses the current lineSize, so with lineSize 1 a depth of 2 is rejected.
        if (depth > lineSize)
            throw new IllegalArgumentException("depth cannot be > " + lineSize
                    + ": " + depth);
        this.depth = depth;
        invalidate();
        repaint();
    }

    private void setArc(int arc) {
        if (arc < 0)
            throw new IllegalArgumentException("arc cannot be < 0: " + arc);
        this.arc = arc;
        invalidate();
        repaint();
    }

    private void applyBackgroundText(String backgroundName) {
        // With a null fallback a name that gives no colour sets a null background, which in AWT
        // means the parent's background is used.
        Color bgColor = PageManager.parseColorOrDefault(backgroundName,
                (Color) null);
        this.setBackground(bgColor);
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        invalidate();
        repaint();
    }

    private void applyForegroundText(String foregroundName) {
        Color fgColor = PageManager.parseColorOrDefault(foregroundName,
                (Color) null);
        this.setForeground(fgColor);
    }

    @Override
    public void setForeground(Color color) {
        super.setForeground(color);
        invalidate();
        repaint();
    }

    public final void setLineSize(int width) {
        if (width < 0)
            throw new IllegalArgumentException("lineSize cannot be < 0: " + width);
        lineSize = width;
        invalidate();
        repaint();
    }

    /**
     * Fields are applied left to right and parsing stops at the first missing one. lineSize is set
     * before depth so the depth check sees the new size. Empty fields between commas are skipped,
     * which shifts later values left.
     */
    public final void setFromString(String string) {
        if (string == null)
            return;
        StringTokenizer st = new StringTokenizer(string, ",");
        if (!st.hasMoreTokens())
            return;
        String background = st.nextToken().trim();
        applyBackgroundText(background);
        if (!st.hasMoreTokens())
            return;
        String foreground = st.nextToken().trim();
        applyForegroundText(foreground);
        if (!st.hasMoreTokens())
            return;
        setLineSize(Integer.parseInt(st.nextToken().trim()));
        if (!st.hasMoreTokens())
            return;
        setArc(Integer.parseInt(st.nextToken().trim()));
        if (!st.hasMoreTokens())
            return;

        setDepth(Integer.parseInt(st.nextToken().trim()));
    }

    /**
     * Component.toString includes this text, so a printed border shows its style in setFromString
     * order.
     */
    @Override
    protected String paramString() {
        return getBackground() + ", " + getForeground() + ", " + lineSize + ", "
                + arc + ", " + depth;
    }
}
