package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.BuildListener;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * JarDuplicateChecker, run by Ant on a small build.xml.
 */
public class GgenJarDuplicateCheckerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private void jar(String name, byte[] classBytes) throws Exception {
        File dir = new File(tmp.getRoot(), "jars");
        dir.mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir, name)));
        out.putNextEntry(new ZipEntry("p/A.class"));
        out.write(classBytes);
        out.closeEntry();
        out.close();
    }

    private Project project(final StringBuilder log) throws Exception {
        File build = new File(tmp.getRoot(), "build.xml");
        Files.write(build.toPath(), ("<project name='t'>"
                + "<taskdef name='jarduplicates' classname='unnamed.JarDuplicateChecker'/>"
                + "<target name='check'><jarduplicates><fileset dir='jars' includes='*.jar'/></jarduplicates></target>"
                + "</project>").getBytes(StandardCharsets.UTF_8));
        Project project = new Project();
        project.init();
        project.setUserProperty("basedir", tmp.getRoot().getPath()); // surefire sets basedir to the project
        ProjectHelper.configureProject(project, build);
        project.addBuildListener(new BuildListener() {
            public void messageLogged(BuildEvent event) {
                log.append(event.getMessage()).append('\n');
            }
            public void buildStarted(BuildEvent event) { }
            public void buildFinished(BuildEvent event) { }
            public void targetStarted(BuildEvent event) { }
            public void targetFinished(BuildEvent event) { }
            public void taskStarted(BuildEvent event) { }
            public void taskFinished(BuildEvent event) { }
        });
        return project;
    }

    @Test
    public void sameClassWithAnotherSizeFailsTheBuild() throws Exception {
        jar("a.jar", new byte[10]);
        jar("b.jar", new byte[12]);
        try {
            project(new StringBuilder()).executeTarget("check");
            fail("duplicate class of another size");
        } catch (BuildException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("p/A.class"));
            assertTrue(e.getMessage(), e.getMessage().contains("tamanho diferente"));
        }
    }

    @Test
    public void sameClassWithTheSameSizeIsAWarning() throws Exception {
        jar("a.jar", new byte[10]);
        jar("b.jar", new byte[10]);
        StringBuilder log = new StringBuilder();
        project(log).executeTarget("check");
        assertTrue(log.toString(), log.toString().contains("AVISO: A classe p/A.class"));
    }
}
