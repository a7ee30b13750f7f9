package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * VersionIncrementTask and ChangelogFilterTask, run by Ant on a small build.xml.
 */
public class GgenVersionTasksTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String BUILD_XML = "<project name='t'>"
            + "<taskdef name='versionincrement' classname='unnamed.VersionIncrementTask'/>"
            + "<taskdef name='changelogfilter' classname='unnamed.ChangelogFilterTask'/>"
            + "<target name='version'><versionincrement propertiesFile='version.properties'/></target>"
            + "<target name='skip'><versionincrement skipValue='4'/></target>"
            + "<target name='changelog'><changelogfilter inputFilePath='${dir}/changelog.txt' outputFilePath='${dir}/out.txt'"
            + " lastVersion='1.2.9' currentVersion='1.3.0'/></target>"
            + "<target name='nochangelog'><changelogfilter outputFilePath='${dir}/out.txt' lastVersion='1' currentVersion='2'/></target>"
            + "</project>";

    private Project project() throws Exception {
        File build = new File(tmp.getRoot(), "build.xml");
        Files.write(build.toPath(), BUILD_XML.getBytes(StandardCharsets.UTF_8));
        Project project = new Project();
        project.init();
        project.setUserProperty("basedir", tmp.getRoot().getPath()); // surefire sets basedir to the project
        project.setProperty("dir", tmp.getRoot().getPath());
        ProjectHelper.configureProject(project, build);
        return project;
    }

    @Test
    public void versionIncrementCarriesIntoTheFileAndTheProperty() throws Exception {
        File file = tmp.newFile("version.properties");
        Files.write(file.toPath(), "version=1.2.9\n".getBytes(StandardCharsets.ISO_8859_1));
        Project project = project();
        project.executeTarget("version");

        Properties stored = new Properties();
        FileInputStream in = new FileInputStream(file);
        stored.load(in);
        in.close();
        assertEquals("1.3.0", stored.getProperty("version"));
        assertEquals("1.3.0", project.getProperty("version"));
    }

    @Test
    public void versionIncrementSkipsTheSkipValue() throws Exception {
        Project project = project();
        project.setProperty("version", "1.2.3");
        project.executeTarget("skip");
        assertEquals("1.2.5", project.getProperty("version"));
    }

    @Test
    public void changelogKeepsTheCurrentVersionWithoutGeekLines() throws Exception {
        String log = "[Vers\u00e3o 1.3.0 (2020-01-15)]\nNova funcionalidade\n#GEEK: refactor interno\nCorrec\u00e7\u00e3o\n"
                + "[Vers\u00e3o 1.2.9 (2026-11-01)]\nLinha antiga\n";
        Files.write(new File(tmp.getRoot(), "changelog.txt").toPath(), log.getBytes(StandardCharsets.ISO_8859_1));
        project().executeTarget("changelog");

        String out = new String(Files.readAllBytes(new File(tmp.getRoot(), "out.txt").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(out, out.startsWith("[Vers\u00e3o 1.3.0 ("));
        assertTrue(out, out.contains("Nova funcionalidade"));
        assertTrue(out, out.contains("Correc\u00e7\u00e3o"));
        assertTrue(out, !out.contains("#GEEK"));
        assertTrue(out, !out.contains("Linha antiga"));
        assertTrue(out, !out.contains("(2020-01-15)"));
    }

    @Test
    public void changelogWithoutInputFails() throws Exception {
        try {
            project().executeTarget("nochangelog");
            fail("no input file given");
        } catch (BuildException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("inputFilePath"));
        }
    }
}
