/*
 * RoundBorder variant that fills rather than outlines: it paints depth+1 stacked round rectangles,
 * each colour taken from a foreground-background gradient.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public final class FilledRoundBorder extends RoundBorder {
	private boolean filled = false;

	@Override
	public final void paint(Graphics graphics) {

		Rectangle rect = this.getBounds();
		Color[] gradient = PageManager.createGradient(getForeground(), getBackground(),
				depth);
		// Each step moves down one pixel and loses two in height, so step 2 of a 20-pixel-high
		// border spans y 2 to 18.
		for (int doop = 0; doop <= depth; doop++) {
			graphics.setColor(gradient[depth - doop]);
			graphics.fillRoundRect(rect.x, doop, rect.width, rect.height - 2
					* doop, arc, arc);
		}
	}

	@Override
	public final void setDepth(int depth) {
		// lineSize is raised first because RoundBorder.setDepth rejects any depth greater than the
		// current lineSize.
		super.setLineSize(depth);
		super.setDepth(depth);
	}
}
