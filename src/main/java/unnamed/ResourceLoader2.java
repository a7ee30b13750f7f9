/*
 * Reads a classpath resource, found relative to the given class, fully into a byte array, and
 * builds a Swing icon or an AWT image from those bytes.
 */
package unnamed;

import java.awt.Image;
import java.awt.Toolkit;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

public final class ResourceLoader2
{
    private static final byte[] readResource(Class pClass, String pResource) 
    {
        try {
            InputStream is = pClass.getResourceAsStream(pResource);
            try {
                // available() only hints at the initial capacity; the loop below reads until end
                // of stream regardless.
                ByteArrayOutputStream os = new ByteArrayOutputStream(is.available());
                
                try {
                    // never an empty buffer: read() into it would return 0 forever
                    byte[] buffer = new byte[Math.max(is.available(), 4096)];
                    int read = is.read(buffer);
                    
                    while (read != -1) {
                        os.write(buffer, 0, read);
                        read = is.read(buffer);
                    }
                } finally {
                    os.close();
                }
                
                return os.toByteArray();
            } finally {
                // Both streams are closed in finally blocks, the input stream last, even when
                // reading fails.
                is.close();
            }
        } catch (IOException ex) {
            // Any IOException, including one from close, makes the method return null instead of
            // throwing.
            return null;
        }
    }

    private static ImageIcon loadIcon(Class pClass, String pResource) 
    {
        return new ImageIcon(readResource(pClass, pResource));
    }

    private static Image loadImage(Class pClass, String pResource) 
    {
        return Toolkit.getDefaultToolkit().createImage(readResource(pClass, pResource));
    }

    private ResourceLoader2()
    {}
}
