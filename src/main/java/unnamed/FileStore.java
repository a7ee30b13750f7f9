package unnamed;

import java.io.File;
import java.util.List;

public interface FileStore
{
 void reload();
 void loadFrom(File f);
 void saveTo(File f);
 
  
 void loadFiles(List files);   
}
