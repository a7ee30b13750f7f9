package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Test;

public class Config2Test {

    private static Config2 load(String text) throws Exception {
        return Config2.load("teste.properties", new ByteArrayInputStream(text.getBytes("ISO-8859-1")));
    }

    @Test
    public void clientVersionIsReadFromTheBundledProperties() {
        Config2 settings = Config2.load("factemicli.properties",
                getClass().getClassLoader().getResourceAsStream("properties/factemicli.properties"));
        assertEquals(settings.getProperty("cmdClient.versionNumber"), settings.getString("cmdClient.versionNumber"));
        assertEquals(false, settings.getProperty("cmdClient.versionNumber").isEmpty());
    }

    @Test
    public void typedValuesAndDefaults() throws Exception {
        Config2 config = load("process.*.mailsTo = a@x.pt, b@x.pt\nsize=12\nbad=x\nflag=true\ntable=a:1, b : 2\n");
        assertEquals(Arrays.asList("a@x.pt", "b@x.pt"), config.getVector("process.*.mailsTo"));
        assertNull(config.getVector("process.p1.mailsTo"));
        assertEquals(12, config.getInt("size", 1));
        assertEquals(1, config.getInt("bad", 1));
        assertEquals(Boolean.TRUE, config.getBoolean("flag"));
        assertNull(config.getBoolean("none"));
        assertEquals("d", config.getString("none", "d"));
        Hashtable table = new Hashtable();
        table.put("a", "1");
        table.put("b", "2");
        assertEquals(table, ListUtils2.toHashtable(config.getString("table"), ":"));
    }

    @Test
    public void resolveStringExpandsReferencesOnlyWhenAsked() throws Exception {
        Config2 config = load("dir=/dados\nin=${dir}/entrada\n");
        assertEquals("${dir}/entrada", config.resolveString("in", null, false));
        assertEquals("/dados/entrada", config.resolveString("in", null, true));
        assertEquals("x", config.resolveString("none", "x", true));
    }

    @Test(expected = IllegalArgumentException.class)
    public void missingResourceIsReported() {
        Config2.load("nada.properties", null);
    }

    @Test
    public void systemParamsReadTheJvmProperties() {
        assertEquals(System.getProperty("line.separator"), SystemParams.lineSeparator);
        assertEquals(8192, SystemParams.fileBlockSize);
    }
}
