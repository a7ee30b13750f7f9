package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SaftXmlWriterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesR04TestFileThatConverts() throws Exception {
        String dir = tmp.getRoot().getPath() + File.separator;
        SaftXmlWriter.main(new String[] {dir});

        File written = new File(dir, "saft_formato_R04.xml");
        assertTrue(written.isFile());
        File out = new File(dir, "saft_formato_R04.multidocumento.xml");
        SaftConverterMain.main(new String[] {written.getPath(), out.getPath()});
        String converted = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        assertTrue(converted.contains("<DocumentNumber>111 111/2</DocumentNumber>"));
        assertTrue(converted.contains("<NumberOfEntries>2</NumberOfEntries>\n<TotalDebit>20</TotalDebit>\n<TotalCredit>0</TotalCredit>"));
    }
}
