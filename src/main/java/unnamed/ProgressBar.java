/*
 * Draws a progress bar as an AWT component that also receives ProgressListener updates. onProgress
 * clamps a value into minimum..maximum and stores the fraction it represents. When text is shown,
 * it also formats that fraction as a percentage. paint draws filled FilledRoundBorder segments
 * when the value is above the minimum, then the text. With segmentCount 1 the bar is one block
 * whose width follows the fraction. Otherwise it is segmentCount equal blocks, of which only whole
 * completed ones are drawn. The String setters ignore null, parse the trimmed text and delegate to
 * their typed setters.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ProgressBar extends Component implements ProgressListener {

    /**
     * Passed to each FilledRoundBorder as its depth.
     */
    private int segmentStyle = 0;
    /**
     * Extra pixels added between segment start positions; setSpacing does not repaint, so a change
     * shows on the next paint.
     */
    private int spacing = 0;
    private long minimum = 0;
    private long maximum = 100;
    private long value = 0;
    /**
     * Value divided by (maximum - minimum), recomputed on each onProgress and read by
     * paintSegments.
     */
    private float fraction = 0;
    private boolean showText = true;
    /**
     * Percentage text, set by onProgress only while showText is true.
     */
    private String text;
    private NumberFormat percentFormat = new DecimalFormat("0 '%'");
    private int cachedState;
    private int segmentCount = 1;

    public ProgressBar() {
        this(0, 100);
    }

    private ProgressBar(int max) {
        this(0, max);
    }

    /**
     * setMinimum runs while maximum is still 100, so min must not exceed 100 at that point.
     * resetToMinimum then computes the first fraction and text.
     */
    private ProgressBar(int min, int max) {
        super();
        setMinimum(min);
        setMaximum(max);
        resetToMinimum();
    }

    private long getValue() {
        return this.value;
    }

    /* (non-Javadoc)
     * @see java.awt.Component#paint(java.awt.Graphics)
     */
    public void paint(Graphics graphics) {
        Rectangle bounds = getBounds();
        // Nothing is filled while the value sits at the minimum.
        if (this.value > this.minimum) {
            this.paintSegments(graphics, bounds);
        }
        if (this.showText) {
            this.paintText(graphics, bounds);
        }
    }

    private void paintSegments(Graphics graphics, Rectangle bounds) {

        // The minus one applies after the division. Example: width 200 and 4 segments give 49; a
        // single block of width 200 at fraction 0.35 gives 70.
        float segmentWidth =
            (this.segmentCount > 1) ? ((float)bounds.width / (float)this.segmentCount - 1) :
                (bounds.width * this.fraction);

        // Only whole segments count, e.g. fraction 0.6 with 4 segments gives floor(2.4) = 2. A
        // single block always loops once.
        int segmentPartial =
            (this.segmentCount > 1) ? (int)Math.round((float)Math.floor(this.fraction * (float)this.segmentCount)) : 1;

        int width = Math.round(segmentWidth);
        int height = bounds.height;

        for (int segment = 0; segment < segmentPartial; segment++) {

            FilledRoundBorder border = new FilledRoundBorder();

            border.setDepth(this.segmentStyle);
            border.setBackground(getBackground());
            border.setForeground(getForeground());

            // Example: segmentWidth 49 and spacing 2 put segment 2 at x = 102.
            int x = Math.round((segment * segmentWidth) + (segment * this.spacing));

            // the last segment fills up the remaining width
            if (this.segmentCount > 1 && segment == this.segmentCount - 1) {
                // Example: segment 3 at x = 153 in a 200-wide bar gets width 48. This is reached
                // only when every segment is drawn.
                width = bounds.width - x + 1;
            }

            border.setBounds(x, bounds.y, width, height);
            border.invalidate();
            border.paint(graphics);
        }
    }

    private void paintText(Graphics graphics, Rectangle bounds) {
        graphics.setFont(getFont());
        // XOR mode keeps the text visible over both the filled and the empty parts of the bar.
        graphics.setXORMode(getBackground());
        FontMetrics metrics = graphics.getFontMetrics();
        int stringWidth = metrics.stringWidth(this.text);
        int height = metrics.getHeight();
        // Centres the text horizontally. The baseline is the ascent plus half the spare height, so
        // the text is centred vertically.
        int textX = bounds.x + (bounds.width - stringWidth) / 2;
        int textY = metrics.getAscent() + (bounds.height - height) / 2;
        graphics.drawString(
            this.text,
            textX,
            textY
        );
    }

    private void repaintNow() {
        repaint();
    }

    public final void resetToMinimum() {
        onProgress(this.minimum);
    }

    public final void setSegmentsText(String segments) {
        if (segments == null) {
            return;
        }
        // Non-numeric text throws NumberFormatException from parseInt. The parsed number only
        // triggers an invalidate and repaint.
        repaintSegments(Integer.parseInt(segments.trim()));
    }

    private void repaintSegments(int segments) {
        invalidate();
        repaint();
    }

    public final void setSegmentStyle(String style) {
        if (style == null) {
            return;
        }
        setSegmentStyle(Integer.parseInt(style.trim()));
    }

    public final void setSegmentStyle(int segmentStyle) {
        this.segmentStyle = segmentStyle;
        invalidate();
        repaint();
    }

    private void setBackgroundName(String background) {
        setBackground(
            PageManager.parseColorOrDefault(
                background,
                (Color)null
            )
        );
    }

    /* (non-Javadoc)
     * @see java.awt.Component#setBackground(java.awt.Color)
     */
    public void setBackground(Color color) {
        super.setBackground(color);
        invalidate();
        repaint();
    }

    public final void setSegmentCount(String segmentCount) {
        if (segmentCount == null) {
            return;
        }
        setSegmentCount(Integer.parseInt(segmentCount.trim()));
    }

    public final void setSegmentCount(int segmentCount) {
        this.segmentCount = segmentCount;
        invalidate();
        repaint();
    }

    public final void setShowText(String showText) {
        if (showText == null) {
            return;
        }
        // Boolean parsing yields true only for "true" in any case; any other text gives false.
        setShowText(new Boolean(showText.trim()).booleanValue());
    }

    public final void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
        repaint();
    }

    private void setForegroundName(String foreground) {
        setForeground(
            PageManager.parseColorOrDefault(
                foreground,
                (Color)null
            )
        );
    }

    /* (non-Javadoc)
     * @see java.awt.Component#setForeground(java.awt.Color)
     */
    public void setForeground(Color color) {
        super.setForeground(color);
        invalidate();
        repaint();
    }

    /**
     * Together with setMaximum this keeps minimum <= maximum; a violating value throws and leaves
     * the old bound.
     */
    private void setMinimum(long minimum) {
        if (minimum > this.maximum) {
            throw new IllegalArgumentException("minimum cannot be > " + this.maximum);
        }
        this.minimum = minimum;
        invalidate();
        repaint();
    }

    public final void setMaximum(long maximum) {
        if (maximum < this.minimum) {
            throw new IllegalArgumentException("maximum cannot be < " + this.minimum);
        }
        this.maximum = maximum;
        invalidate();
        repaint();
    }

    public final void setSpacing(String spacing) {
        if (spacing == null) {
            return;
        }
        // Unlike the other String setters, the text is not trimmed, so surrounding spaces make
        // parseInt throw.
        setSpacing(Integer.parseInt(spacing));
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /* (non-Javadoc)
     * @see unnamed.ProgressListener#onProgress(long)
     */
    @Override
    public final void onProgress(long value) {
        if (value < this.minimum) {
            value = this.minimum;
        }
        if (value > this.maximum) {
            value = this.maximum;
        }
        this.value = value;
        // Example: minimum 0, maximum 100 and value 35 give fraction 0.35 and text "35 %".
        this.fraction = (float)value / (float)(this.maximum - this.minimum);
        if (this.showText) {
            // While showText is false the text keeps its last value, so turning it back on shows
            // stale text until the next update.
            this.text = this.percentFormat.format(this.fraction * 100f);
        }
        invalidate();
        repaintNow();
    }

} // End ProgressBar
