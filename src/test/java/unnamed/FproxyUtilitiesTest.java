package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jcraft.jsch.UserInfo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The utilities: file filters, scp copy, images, encoded zip entry, WebLogic appender. */
public class FproxyUtilitiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static UserInfo password(final String password) {
        return new UserInfo() {
            private int asked;
            public String getPassphrase() { return null; }
            public String getPassword() { return password; }
            public boolean promptPassword(String message) { return asked++ == 0; }
            public boolean promptPassphrase(String message) { return false; }
            public boolean promptYesNo(String message) { return true; }
            public void showMessage(String message) { }
        };
    }

    @Test
    public void scpCopiesAFileByteForByteAndAWrongPasswordOrMissingFileCopiesNothing() throws Exception {
        // the SSH server of .ci/services runs on this machine: it reads the file we write here
        File remote = File.createTempFile("fproxy scp", ".bin");
        remote.deleteOnExit();
        byte[] data = new byte[70000];
        new Random(21).nextBytes(data);
        Files.write(remote.toPath(), data);
        remote.setReadable(true, false);

        File local = new File(tmp.getRoot(), "copy.bin");
        assertTrue(ScpDownloader.downloadToConsole("scpuser", password("scpsecret"), "127.0.0.1", 2222, remote.getPath(), local.getPath()));
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));

        File refused = new File(tmp.getRoot(), "refused.bin");
        assertFalse(ScpDownloader.downloadToConsole("scpuser", password("wrong"), "127.0.0.1", 2222, remote.getPath(), refused.getPath()));
        assertFalse(refused.exists());
        remote.delete();
        assertFalse(ScpDownloader.downloadToConsole("scpuser", password("scpsecret"), "127.0.0.1", 2222, remote.getPath(), refused.getPath()));
    }

    private String runMain(Class<?> main, String... args) throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            main.getMethod("main", String[].class).invoke(null, (Object) args);
        } finally {
            System.setOut(saved);
        }
        return out.toString("UTF-8");
    }

    @Test
    public void filtersListOnlyTheMatchingFiles() throws Exception {
        for (String name : new String[] {"a.txt", "B.TXT", "c.csv", "atxt", "notes.txt.bak"}) {
            tmp.newFile(name);
        }
        String dir = tmp.getRoot().getPath();
        String wildcard = runMain(WildcardFileFilter.class, dir, "*.txt");
        String[] found = wildcard.replace("\r", "").split("\n");
        Arrays.sort(found);
        assertEquals(Arrays.asList("FILE: B.TXT", "FILE: a.txt", "PROCESSING DIR: " + dir), Arrays.asList(found));

        String pattern = runMain(PatternFilenameFilter.class, dir, "[ab]\\..*");
        assertTrue(pattern, pattern.contains("ACCEPTED FILE: a.txt") && pattern.contains("ACCEPTED FILE: B.TXT"));
        assertFalse(pattern, pattern.contains("atxt") || pattern.contains("c.csv") || pattern.contains("notes"));
    }

    @Test
    public void bmpBecomesAPngOfTheSameSizeAndPixels() throws Exception {
        // BmpReader reads palette bitmaps: an 8-bit one, 7 pixels wide (rows padded to 4 bytes)
        BufferedImage image = new BufferedImage(7, 5, BufferedImage.TYPE_BYTE_INDEXED);
        for (int x = 0; x < 7; x++) {
            for (int y = 0; y < 5; y++) {
                image.setRGB(x, y, (x * 36) << 16 | (y * 50) << 8 | (x + y) * 20);
            }
        }
        File bmp = new File(tmp.getRoot(), "drawing.bmp");
        assertTrue(ImageIO.write(image, "bmp", bmp));
        PngConverter.convertToPng(bmp, false);
        BufferedImage png = ImageIO.read(new File(tmp.getRoot(), "drawing.png"));
        assertEquals(7, png.getWidth());
        assertEquals(5, png.getHeight());
        for (int x = 0; x < 7; x++) {
            for (int y = 0; y < 5; y++) {
                assertEquals("pixel " + x + "," + y, image.getRGB(x, y), png.getRGB(x, y));
            }
        }
    }

    @Test
    public void trueColourBmpBecomesAPngOfTheSamePixels() throws Exception {
        // a 24-bit bitmap: no palette, each pixel is its own colour
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xFF0000);
        image.setRGB(2, 1, 0x0080FF);
        File bmp = new File(tmp.getRoot(), "photo.bmp");
        assertTrue(ImageIO.write(image, "bmp", bmp));
        PngConverter.convertToPng(bmp, false);
        BufferedImage png = ImageIO.read(new File(tmp.getRoot(), "photo.png"));
        assertEquals(image.getRGB(0, 0), png.getRGB(0, 0));
        assertEquals(image.getRGB(2, 1), png.getRGB(2, 1));
    }

    @Test
    public void jpegGetsAThumbnailMadeOnce() throws Exception {
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        File jpeg = new File(tmp.getRoot(), "photo.jpg");
        assertTrue(ImageIO.write(image, "jpg", jpeg));
        String thumb = ImageUtils.getThumbnailPath(tmp.getRoot().getPath(), "photo.jpg", 40, 20);
        BufferedImage small = ImageIO.read(new File(thumb));
        assertEquals(40, small.getWidth());
        assertEquals(20, small.getHeight());
        // cached: the thumbnail is not made again, even with the source gone
        assertTrue(jpeg.delete());
        assertEquals(thumb, ImageUtils.getThumbnailPath(tmp.getRoot().getPath(), "photo.jpg", 40, 20));
    }

    @Test
    public void encodingFileWriterWritesEachZipEntryInIso88591AndAStoredEntryStaysUncompressed() throws Exception {
        File zip = new File(tmp.getRoot(), "text.zip");
        EncodingFileWriter writer = new EncodingFileWriter(zip, "ISO-8859-1");
        writer.openEntry("a.txt");
        writer.print("ol\u00e1");
        writer.openEntry("b.txt");
        writer.print("p\u00e3o");
        writer.finish();
        writer.close();
        try (ZipFile file = new ZipFile(zip)) {
            assertArrayEquals(new byte[] {'o', 'l', (byte) 0xE1}, file.getInputStream(file.getEntry("a.txt")).readAllBytes());
            assertArrayEquals(new byte[] {'p', (byte) 0xE3, 'o'}, file.getInputStream(file.getEntry("b.txt")).readAllBytes());
        }
        // an entry put without deflating keeps its bytes uncompressed
        File stored = new File(tmp.getRoot(), "stored.zip");
        FileOutput out = new FileOutput(stored);
        out.putEntry("c.txt", false);
        out.write("aaaaaaaaaaaaaaaaaaaa".getBytes(StandardCharsets.ISO_8859_1));
        out.closeEntry();
        out.finish();
        out.close();
        try (ZipFile file = new ZipFile(stored)) {
            assertEquals("aaaaaaaaaaaaaaaaaaaa", new String(file.getInputStream(file.getEntry("c.txt")).readAllBytes(), StandardCharsets.ISO_8859_1));
            assertTrue(file.getEntry("c.txt").getCompressedSize() >= 20);
        }
    }

    @Test
    public void nonCatalogAppenderLogsThroughTheWebLogicLogger() throws Exception {
        PrintStream saved = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            new Logger2("fproxy", LogLevel.INFO, new NonCatalogAppender()).critical("Fatura 12 enviada");
        } finally {
            System.setOut(saved);
        }
        String log = out.toString("UTF-8");
        assertTrue(log, log.matches("(?s)<[^>]+> <Info> <> <\\s*Fatura 12 enviada>\\s*"));
    }

    @Test
    public void fileWatcherCallsOnModifiedWhenTheFileChanges() throws Exception {
        final File watched = tmp.newFile("watched.properties");
        watched.setLastModified(System.currentTimeMillis() - 60000);
        final CountDownLatch modified = new CountDownLatch(1);
        FileWatcher watcher = new FileWatcher(watched, true) {
            protected void onModified() {
                modified.countDown();
            }
        };
        watcher.setInterval(50);
        watcher.start();
        try {
            assertFalse("unchanged file", modified.await(300, TimeUnit.MILLISECONDS));
            watched.setLastModified(System.currentTimeMillis());
            assertTrue("changed file", modified.await(2, TimeUnit.SECONDS));
        } finally {
            watcher.interrupt();
        }
    }
}
