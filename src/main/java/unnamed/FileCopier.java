/*
 * Copies one file's bytes to another path through NIO channels in a single transferFrom call sized
 * to the source, creating or overwriting the destination. The finally block closes whatever was
 * opened, even when opening or the transfer throws.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class FileCopier {

    public static void copyFile(File source, File destination) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        FileChannel src = null;
        FileChannel dest = null;
        try {
            fis = new FileInputStream(source);
            fos = new FileOutputStream(destination);
            src = fis.getChannel();
            dest = fos.getChannel();
            dest.transferFrom(src, 0, src.size());
        } finally {
            if (fis != null) fis.close();
            if (fos != null) fos.close();
            if (src != null) src.close();
            if (dest != null) dest.close();
        }
    }

}
