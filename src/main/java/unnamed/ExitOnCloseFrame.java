/*
 * A frame that listens to its own window events. Closing the window ends the process with status
 * 0, every other window event triggers a repaint, and each setSize call re-centers the frame on
 * its parent.
 */
package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;

public final class ExitOnCloseFrame extends JFrame
    implements WindowListener 
{

// -------------------------------------------------------------------
// Constructors
// -------------------------------------------------------------------

    public ExitOnCloseFrame() { 
        // Both constructors register the frame as its own listener, so no instance misses the
        // closing event.
        registerListener();
    }

    private ExitOnCloseFrame(String title) { 
        super(title);
        registerListener();
    }


    private void registerListener()
    { 
        addWindowListener( this );
    }

    private void centerOnParent()
    { 
        WindowUtils.centerOn( this, getParent() );
    }

// -------------------------------------------------------------------
// Public methods 
// -------------------------------------------------------------------

    final public void setSize( int width, int height) { 
        super.setSize(width, height);
        // Re-centering after every resize keeps the frame centered on its parent at its new size.
        centerOnParent();
    } 

// -------------------------------------------------------------------
// Event listener methods 
// -------------------------------------------------------------------

    final public void windowClosing(WindowEvent ev) {
        // Ends the whole JVM, not just this window.
        System.exit( 0 );
    }

    final public void windowActivated(WindowEvent pEvent) {
        repaint(); 
    }

    final public void windowClosed(WindowEvent pEvent) {
        repaint(); 
    }

    final public void windowDeactivated(WindowEvent pEvent) {
        repaint(); 
    }

    final public void windowDeiconified(WindowEvent pEvent) {
        repaint(); 
    }

    final public void windowIconified(WindowEvent pEvent) {
        repaint(); 
    }

    final public void windowOpened(WindowEvent pEvent) {
        repaint(); 
    }


}
