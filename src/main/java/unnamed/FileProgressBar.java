/*
 * A progress bar that tracks reading of a file. Opening a file sets the bar's maximum to the
 * file's length in bytes and returns a CountingInputStream that reports back through onProgress.
 * The percentage text is painted on the bar, and an optional label can be attached to it.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public final class FileProgressBar extends JProgressBar 
    implements ProgressListener
{    
// -------------------------------------------------------------------
// Constants
// -------------------------------------------------------------------
    
    private static int DEFAULT_MAX = 100;
    
// -------------------------------------------------------------------
// Attributes
// -------------------------------------------------------------------
    
    private JLabel label = new JLabel("", JLabel.RIGHT);
    
// -------------------------------------------------------------------
// Constructors
// -------------------------------------------------------------------
    
    public FileProgressBar()
    { 
        this(null, DEFAULT_MAX);
    }
    
    private FileProgressBar(String label_text)
    { 
        this(label_text, DEFAULT_MAX);
    }

    private FileProgressBar(int max)
    { 
        this(null, max);
    }
    
    private FileProgressBar(String label_text, int max)
    { 
        // The range starts at 0. The label text is set and linked to the bar only when text is
        // given, so the default constructor leaves the label empty.
        super(0,max);

        if( label_text != null ) {
            label.setText( label_text );
            label.setLabelFor( this );
        }

        setStringPainted( true );
    }

// -------------------------------------------------------------------
// Getters
// -------------------------------------------------------------------

    private Component getLabel() { 
        return label;
    }
    
    private InputStream openFile(String path) throws FileNotFoundException
    { 
        File finfile = new File(path);

        // The maximum must be set before reading starts so that progress values line up with it;
        // the length is cast to int.
        setMaximum( (int)finfile.length() );

        return new CountingInputStream(finfile, this);
    }

    private InputStream openFileHandle(File file) 
        throws FileNotFoundException
    {
        setMaximum( (int)file.length() );

        return new CountingInputStream(file, this);
    }

    @Override
    final public void onProgress(long step) {
        // The value is set to step directly, so step must be on the same scale as the maximum; for
        // example, 512 against a maximum of 2048 shows 25%.
        setValue( (int)step ); 
    }

    private void resetProgress() {
        // Returns the bar to its minimum, which the constructor sets to 0.
        setValue( (int) getMinimum() );
    }

}
