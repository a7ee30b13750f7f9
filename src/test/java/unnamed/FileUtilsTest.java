package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;

public class FileUtilsTest {

    @Test
    public void baseNameAndExtensionSplitTheFileName() {
        assertEquals("saft", FileUtils.getBaseName("saft.xml"));
        assertEquals("xml", FileUtils.getExtension("saft.xml"));
        assertEquals("saft.2024", FileUtils.getBaseName("/dados/saft.2024.xml"));
        assertEquals("saft", FileUtils.getBaseName("/dados.v2/saft"));
        assertEquals("", FileUtils.getExtension("saft"));
    }

    @Test
    public void readFileReadsLatin1Text() throws Exception {
        File file = File.createTempFile("saft", ".txt");
        file.deleteOnExit();
        OutputStream out = new FileOutputStream(file);
        out.write("Faturação\n".getBytes("ISO-8859-1"));
        out.close();
        assertEquals("Faturação\n", FileUtils.readFile(file));
    }
}
