/*
 * Container that paints an optional RoundBorder stretched over its whole area, then lays out and
 * paints every child inset by the padding plus the border's line size. The border is created
 * lazily by setStyle from a comma-separated style string. Padding, font and colour changes are
 * applied through setters that also push fonts and colours onto the children present at that
 * moment and then invalidate and repaint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

public final class PaddedContainer extends Container {

    /**
     * Null until setStyle first runs; while null, paint draws no border and adds no line-size gap.
     */
    private RoundBorder child;

    private int padding = 0;

    public PaddedContainer() {
        this(null, 0);
    }

    private PaddedContainer(RoundBorder child) {
        this(child, 0);
    }

    private PaddedContainer(RoundBorder child, int padding) {
        super();
        this.child = child;
        this.padding = 0;
    }

    @Override
    public final void paint(Graphics graphics) {
        // Layout happens inside paint itself, so children get new bounds on every repaint from the
        // current size, padding and border line size.
        Dimension size = this.getSize();
        if (child != null) {
            Component c2 = child;
            // Bounds are changed under the AWT tree lock, the same lock AWT's own layout code
            // holds while it moves components.
            synchronized (c2.getTreeLock()) {
                c2.setBounds(0, 0, size.width, size.height);
                c2.paint(graphics);
            }
        }
        int gap = 0;
        if (child != null)
            gap = child.getLineSize();
        Component[] components = this.getComponents();
        for (int doop = 0; doop < components.length; doop++) {
            Component c = components[doop];
            synchronized (c.getTreeLock()) {
                // Example: padding 3 and line size 2 give col 4, so in a 100 by 50 container each
                // child gets bounds 4, 4, 92, 42. With no border and padding 0, col is -1 and
                // children overhang each edge by one pixel.
                int col = padding + gap - 1;
                c.setBounds(col, col, size.width - 2 * col, size.height - 2
                        * col);

                // Graphics.create gives a copy translated to the child's corner and clipped to its
                // rectangle, so the child paints in its own coordinates.
                c
                        .paint(graphics.create(col, col, size.width - 2
                                * col, size.height - 2 * col));
            }
        }

    }

    /**
     * The style is parsed by RoundBorder.setFromString as background, foreground, lineSize, arc,
     * depth; fields left out keep their previous values.
     */
    public final void setStyle(String style) {
        if (child == null)
            child = new RoundBorder();
        child.setFromString(style);
    }

    /**
     * Null leaves the padding as it is; non-numeric text throws NumberFormatException, and
     * negative numbers are rejected by setPadding.
     */
    public final void setPaddingText(String paddingText) {
        if (paddingText == null)
            return;
        setPadding(Integer.parseInt(paddingText));
    }

    public final void setPadding(int padding) {
        if (padding < 0)
            throw new IllegalArgumentException("padding cannot be < 0: "
                    + padding);
        this.padding = padding;
        // Invalidating and repainting makes the next paint recompute every child's inset from the
        // new padding.
        invalidate();
        repaint();
    }

    private void applyFontText(String fontName) {
        // The spec is read by ProcedureDescriptor.parseFont as name, style, size; null or empty
        // text keeps the current font.
        Font font = ProcedureDescriptor.parseFont(fontName, this.getFont());
        this.setFont(font);
        Component[] components = this.getComponents();
        for (int doop = 0; doop < components.length; doop++) {
            Component c = components[doop];
            // Only children already added receive the font; components added later keep their own.
            c.setFont(font);
        }
        invalidate();
        repaint();
    }

    private void applyBackgroundText(String backgroundName) {
        // parseColorOrDefault is given white as the fallback, which is used when no colour is
        // obtained from the name.
        Color bgColor = PageManager.parseColorOrDefault(backgroundName,
                Color.white);
        super.setBackground(bgColor);
        Component[] components = this.getComponents();
        for (int doop = 0; doop < components.length; doop++) {
            Component c = components[doop];
            c.setBackground(bgColor);
        }
        invalidate();
        repaint();
    }

    private void applyForegroundText(String foregroundName) {
        // Black is the fallback here, matching the white background fallback above.
        Color fgColor = PageManager.parseColorOrDefault(foregroundName,
                Color.black);
        this.setForeground(fgColor);
        Component[] components = this.getComponents();
        for (int doop = 0; doop < components.length; doop++) {
            Component c = components[doop];
            c.setForeground(fgColor);
        }
        invalidate();
        repaint();
    }
}
