package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ResourceAnalyzer on a folder of compiled action classes (RequestHandler itself among them).
 */
public class CresResourceAnalyzerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    public interface StatsAware extends RequestHandler {
    }

    public static class ListAction implements StatsAware {
        public BeanSource handleRequest(FormData data) { return null; }
        public void release() { }
    }

    public static class PingCommand extends AbstractRequestHandler {
        public PingCommand() { super("/ping", "ping"); }
        protected SecondaryResultType processStep(FormData formData) { return null; }
        protected BeanSource createResponse(FormData formData) { return null; }
        protected SecondaryResultType processResponse(FormData formData, BeanSource responseBean) { return null; }
        public SecondaryResultType buildResult() { return null; }
    }

    private static void copy(Class type, File root) throws Exception {
        File target = new File(root, type.getName().replace('.', File.separatorChar) + ".class");
        target.getParentFile().mkdirs();
        Files.copy(type.getResourceAsStream("/" + type.getName().replace('.', '/') + ".class"), target.toPath());
    }

    private static List<String> lines(File dir, String name) throws Exception {
        return Files.readAllLines(new File(dir, name).toPath());
    }

    @Test
    public void writesTheCsvFilesOfAFolderOfActions() throws Exception {
        File classes = temp.newFolder();
        for (Class type : new Class[] { RequestHandler.class, StatsAware.class, ListAction.class, PingCommand.class }) {
            copy(type, classes);
        }
        File out = new File(temp.getRoot(), "csv");

        ResourceAnalyzer.main(new String[] { classes.getPath(), out.getPath(), "0" });

        String prefix = CresResourceAnalyzerTest.class.getName() + "$";
        List<String> pairs = lines(out, "ActionAwarePairs.csv");
        assertEquals("Action;Aware", pairs.get(0));
        assertEquals(true, pairs.contains(prefix + "ListAction;" + prefix + "StatsAware"));
        assertEquals(true, pairs.contains(prefix + "StatsAware;unnamed.RequestHandler"));
        assertEquals(Arrays.asList("Transaction;SuperClass", prefix + "PingCommand;unnamed.AbstractRequestHandler"),
            lines(out, "TransactionsPairs.csv"));
        assertEquals("unnamed.AbstractRequestHandler;" + prefix + "PingCommand;",
            lines(out, "Transaction-mapping.csv").get(4));
    }
}
