/*
 * AWT frame that ends the JVM when its window is closed, and that re-centres itself on its parent
 * every time its size is set.
 */
package unnamed;

import java.awt.Frame;

public class CloseableFrame extends Frame {
	public CloseableFrame() {
		installCloseHandler();
	}

	public CloseableFrame(String title) {
		super(title);
		installCloseHandler();
	}

	private void installCloseHandler() {
		this.addWindowListener(new ExitOnCloseListener(this));
	}

	private void centerOnParent() {
		WindowUtils.centerOn(this, this.getParent());
	}

	@Override
	public void setSize(int x, int y) {
		super.setSize(x, y);
		WindowUtils.centerOn(this, this.getParent());
	}
}
