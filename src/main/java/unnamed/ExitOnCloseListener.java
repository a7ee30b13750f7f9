/*
 * Window listener that ends the whole JVM with status 0 as soon as the window starts closing.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ExitOnCloseListener extends WindowAdapter {
	private CloseableFrame frame;

	ExitOnCloseListener(CloseableFrame frame) {
	}

	@Override
	public final void windowClosing(WindowEvent event) {
		System.exit(0);
	}
}
