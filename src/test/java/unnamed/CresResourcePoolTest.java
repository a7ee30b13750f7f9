package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The FCFS pools of ResourceManager: from the two properties files, and from Config2 keys written back
 * by ResourceConfigWriter.
 */
public class CresResourcePoolTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static void write(File dir, String name, String text) throws IOException {
        FileWriter writer = new FileWriter(new File(dir, name));
        writer.write(text);
        writer.close();
    }

    private static void assertTimesOut(String pool) {
        long start = System.currentTimeMillis();
        try {
            ResourceManager.acquireWithTimeout(pool, 200);
            fail("a third resource out of a pool of two");
        } catch (Exception e) {
            assertTrue(e instanceof ResourceException);
            assertEquals(pool.toUpperCase() + " TIMEOUT (T=2 B=0 U=2 W=0)", e.getMessage());
            assertTrue(System.currentTimeMillis() - start >= 200);
        }
    }

    @Test
    public void fcfsPoolFromPropertiesFilesTimesOutAndGrantsAfterRelease() throws Exception {
        File dir = temp.newFolder();
        write(dir, "ResourceManager.properties", "sleep=type=unnamed.FcfsResourceDispenser&maxWaiters=5\n"
            + "threads=type=unnamed.FcfsResourceDispenser&maxWaiters=5\n");
        write(dir, "sleep.properties", "s0=type=unnamed.SleepResource&sleep=10\ns1=type=unnamed.SleepResource&sleep=10\n");
        write(dir, "threads.properties", "t0=type=unnamed.ThreadResource\n");
        ResourceManager.initFromDirectory(Logger2.getDefault(), dir.getPath());

        ResourceLifecycle first = ResourceManager.acquireWithTimeout("sleep", 200);
        ResourceLifecycle second = ResourceManager.acquireWithTimeout("sleep", 200);
        assertEquals("s0", first.getName());
        assertEquals("s1", second.getName());
        assertTimesOut("sleep");

        ResourceManager.release("sleep", second);
        assertEquals("s1", ResourceManager.acquireWithTimeout("sleep", 200).getName());

        // a ThreadResource runs the task bound to it, then goes back to its pool
        ThreadResource thread = (ThreadResource) ResourceManager.acquireWithTimeout("threads", 200);
        thread.bind(CountedTask.class, null, "threads", Logger2.getDefault());
        assertTrue(CountedTask.RUNS.await(2, TimeUnit.SECONDS));
        assertEquals("t0", ResourceManager.acquireWithTimeout("threads", 2000).getName());
    }

    /** A task that ThreadResource instantiates on its thread. */
    public static class CountedTask {
        static final CountDownLatch RUNS = new CountDownLatch(1);

        public CountedTask() {
            RUNS.countDown();
        }
    }

    @Test
    public void poolsFromConfigKeysAreWrittenBackAndLoadAgain() throws Exception {
        Config2 config = new Config2("pools");
        config.set("resource.manager.use", "sleep,plain");
        config.set("resource.dispenser", "unnamed.FcfsResourceDispenser");
        config.set("resource.sleep.maxWaiters", "5");
        config.set("resource.sleep.type", "unnamed.SleepResource");
        config.set("resource.sleep.size", "2");
        config.set("resource.sleep.id", "s");
        config.set("resource.sleep.properties", "sleep");
        config.set("resource.sleep.sleep", "10");
        // a pool without a properties list
        config.set("resource.plain.type", "unnamed.SleepResource");
        config.set("resource.plain.size", "1");
        config.set("resource.plain.id", "p");
        ResourceManager.initFromConfig(Logger2.getDefault(), config);
        assertEquals("s0", ResourceManager.acquireWithTimeout("sleep", 200).getName());
        assertEquals("s1", ResourceManager.acquireWithTimeout("sleep", 200).getName());
        assertTimesOut("sleep");

        File dir = temp.newFolder();
        ResourceConfigWriter.writeResourceDir(dir.getPath(), config);
        String manager = new String(Files.readAllBytes(new File(dir, "ResourceManager.properties").toPath()), "ISO-8859-1");
        String pool = new String(Files.readAllBytes(new File(dir, "sleep.properties").toPath()), "ISO-8859-1");
        String plain = new String(Files.readAllBytes(new File(dir, "plain.properties").toPath()), "ISO-8859-1");
        assertTrue(manager, manager.contains("sleep=type=unnamed.FcfsResourceDispenser&maxWaiters=5\n"));
        assertTrue(pool, pool.contains("s0=type=unnamed.SleepResource&version=0&priority=0&sleep=10\n"
            + "s1=type=unnamed.SleepResource&version=0&priority=0&sleep=10\n"));
        assertTrue(plain, plain.contains("p0=type=unnamed.SleepResource&version=0&priority=0&\n"));

        ResourceManager.initFromDirectory(Logger2.getDefault(), dir.getPath());
        assertEquals("s0", ResourceManager.acquireWithTimeout("sleep", 200).getName());
    }
}
