package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
    public void tailWithLoopReadsEachLineOnceAsTheFileGrows() throws Exception {
        File file = File.createTempFile("tail", ".log");
        file.deleteOnExit();
        Files.write(file.toPath(), "a\nb\n".getBytes("ISO-8859-1"));
        List<String> lines = new CopyOnWriteArrayList<>();
        Thread tail = new Thread(() -> {
            try {
                FileUtils.tailFile(file, 100, line -> { lines.add(line); return line; }, true);
            } catch (Exception e) {
                // interrupted: the tail ends
            }
        });
        tail.setDaemon(true);
        tail.start();
        Thread.sleep(500);
        Files.write(file.toPath(), "c\n".getBytes("ISO-8859-1"), StandardOpenOption.APPEND);
        Thread.sleep(2500);
        tail.interrupt();
        assertEquals(Arrays.asList("a", "b", "c"), new ArrayList<>(lines.subList(0, Math.min(lines.size(), 4))));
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
