/*
 * Declares file-backed storage: reload, load from or save to one file, and load a list of files.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface FileStore
{
 void reload() throws IOException;
 void loadFrom(File f) throws IOException;
 void saveTo(File f) throws IOException, InterruptedException;
 
  
 void loadFiles(List files);   
}
