package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DocumentationBuilder run from its main on the two sample actions of src/test/java/unnamed/docsample.
 */
public class GgenDocumentationBuilderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void restoreVelocity() {
        // the builder leaves the shared Velocity engine with the classpath loader only: back to the default
        VelocityTemplate.initVelocityEngine2(null, "file, classpath");
    }

    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void writesEachActionPageTheIndexAndTheMappingsAndReplacesTheOldFolder() throws Exception {
        File docs = new File(tmp.getRoot(), "documentation");
        docs.mkdirs();
        File stale = new File(docs, "staleDoc.htm");
        Files.write(stale.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        DocumentationBuilder.main(new String[] {"src/test/java/unnamed/docsample", tmp.getRoot().getPath()});

        assertFalse(stale.exists());
        String action = read(new File(docs, "consultaNifActionDoc.htm"));
        assertTrue(action, action.contains("Devolve o nome do contribuinte com o NIF dado"));
        assertTrue(action, action.contains("<td>nif</td><td>Numero de identificacao fiscal</td><td>java.lang.String</td><td>Sim</td>"));
        assertTrue(action, action.contains("<td>SUPL001</td><td>O NIF tem de ter 9 digitos</td>"));
        assertTrue(action, action.contains("<!-- #if($SHOW_VALIDACOES) -->"));
        assertTrue(action, action.contains("Consulta Simples"));
        assertTrue(new File(docs, "anularPedidoActionDoc.htm").isFile());
        assertFalse(new File(docs, "readOnlySampleActionDoc.htm").exists());

        String index = read(new File(docs, "index.htm"));
        assertTrue(index, index.contains("<a href=consultaNifActionDoc.htm>ConsultaNifAction</a>"));
        assertTrue(index, index.contains("<a href=anularPedidoActionDoc.htm>AnularPedidoAction</a>"));
        String mappings = read(new File(docs, "mappings.htm"));
        assertTrue(mappings, mappings.contains("Consultar contribuinte"));
        assertTrue(mappings, mappings.contains("Anulacao"));
        assertTrue(new File(docs, "print.css").isFile());
    }
}
