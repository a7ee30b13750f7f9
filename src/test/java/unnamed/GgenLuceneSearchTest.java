package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

/**
 * LuceneIndexer's main indexes a folder of HTML, text and PDF files; LuceneSearcher searches the index.
 */
public class GgenLuceneSearchTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String titles(List hits) {
        StringBuilder sb = new StringBuilder();
        for (Object hit : hits) {
            ResourceInfo info = (ResourceInfo) hit;
            assertTrue(info.getLoad() > 0);
            // title (HTML) or url (PDF)
            sb.append(info.getType() != null ? info.getType() : info.getStatus()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void indexesAFolderAndSearchesIt() throws Exception {
        File docs = tmp.newFolder("docs");
        Files.write(new File(docs, "declaracao.html").toPath(), ("<html><head><title>Declara\u00e7\u00e3o anual</title></head>"
                + "<body><p>A declara\u00e7\u00e3o anual de rendimentos entrega-se em Maio.</p></body></html>")
                .getBytes(StandardCharsets.UTF_8));
        Files.write(new File(docs, "prazos.txt").toPath(), "Prazo da declara\u00e7\u00e3o mensal de IVA.\n"
                .getBytes(StandardCharsets.UTF_8));
        Document pdf = new Document();
        PdfWriter.getInstance(pdf, new FileOutputStream(new File(docs, "manual.pdf")));
        pdf.addTitle("Manual do contribuinte");
        pdf.open();
        pdf.add(new Paragraph("Pagamento anual do imposto"));
        pdf.close();
        File stopWords = tmp.newFile("StopWords.txt");
        Files.write(stopWords.toPath(), "de\nem\ndo\n".getBytes(StandardCharsets.ISO_8859_1));
        File index = new File(tmp.getRoot(), "index");

        LuceneIndexer.main(new String[] {stopWords.getPath(), index.getPath(), docs.getPath(), "html", "txt", "pdf"});

        LuceneSearcher searcher = new LuceneSearcher(index, new ByteArrayInputStream("de\nem\ndo\n".getBytes()));
        try {
            assertEquals("Declara\u00e7\u00e3o anual|", titles(searcher.search("+declara\u00e7\u00e3o +anual")));
            assertTrue(((ResourceInfo) searcher.search("+declara\u00e7\u00e3o +anual").get(0)).getStatus().endsWith("declaracao.html"));
            String either = titles(searcher.search("mensal ou pagamento"));
            assertTrue(either, either.contains("manual.pdf|"));
            assertEquals(either, 2, searcher.search("mensal ou pagamento").size());
            String notDeclaration = titles(searcher.search("anual n\u00e3o declara\u00e7\u00e3o"));
            assertTrue(notDeclaration, notDeclaration.endsWith("manual.pdf|") && notDeclaration.indexOf('|') == notDeclaration.length() - 1);
            assertEquals(0, searcher.search("inexistente").size());
        } finally {
            searcher.close();
        }
    }

    @Test
    public void anEmptyStopWordsFileGivesNoStopWords() throws Exception {
        assertEquals("", new StopWords(new ByteArrayInputStream(new byte[0])).toString());
        assertEquals(0, new StopWords().toArray().length);
    }
}
