package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * DdlTableGenerator and DmoGenerator2, each run from its main.
 */
public class GgenDdlDmoGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    // DdlTableGenerator keeps its options in static fields: its main runs once in a JVM, so one test only
    @Test
    public void ddlTableGeneratorTurnsCreateTableAndViewIntoCompilingTableClasses() throws Exception {
        File ddl = tmp.newFile("schema.sql");
        Files.write(ddl.toPath(), ("CREATE TABLE Invoice (\n  num int NOT NULL,\n  customer varchar(20) NOT NULL,\n"
                + "  total numeric(10,2) NULL\n)\ngo\nALTER TABLE Invoice ADD CONSTRAINT pk_invoice PRIMARY KEY CLUSTERED (num)\ngo\n"
                + "CREATE VIEW big_invoice AS SELECT Invoice.num, customer FROM Invoice WHERE total > 100\ngo\n")
                .getBytes(StandardCharsets.UTF_8));
        File out = tmp.newFolder("out");
        DdlTableGenerator.main(new String[] {"-p", "gen.tables", "-d", out.getPath(),
            "-template", "src/main/resources/Table.java.template", "-vtemplate", "src/main/resources/ViewTable.java.template",
            "-types", "src/main/resources/types.prp", ddl.getPath()});

        File table = new File(out, "InvoiceTable.java");
        String source = read(table);
        assertTrue(source, source.contains("package gen.tables;"));
        assertTrue(source, source.contains("public class InvoiceTable extends TableInfo"));
        assertTrue(source, source.contains("public static final String CUSTOMER = \"customer\";"));
        assertTrue(source, source.contains("addKey  (NUM     , Types.INTEGER);"));
        assertTrue(source, source.contains("addField(TOTAL   , Types.NUMERIC);"));
        // a view column without its table is the first table's
        File view = new File(out, "big_invoiceViewTable.java");
        String viewSource = read(view);
        assertTrue(viewSource, viewSource.contains("addField(CUSTOMER, new InvoiceTable());"));

        ByteArrayOutputStream err = new ByteArrayOutputStream();
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, "-d", tmp.newFolder("classes").getPath(),
            "-cp", System.getProperty("java.class.path"), table.getPath(), view.getPath());
        assertEquals(err.toString(), 0, rc);
    }

    private File tableSource() throws Exception {
        File dir = new File(tmp.getRoot(), "src/unnamed/ggen/tables");
        dir.mkdirs();
        File table = new File(dir, "GgenCustomerTable.java");
        Files.copy(new File("src/test/java/unnamed/ggen/tables/GgenCustomerTable.java").toPath(), table.toPath());
        return new File(tmp.getRoot(), "src");
    }

    @Test
    public void dmoGeneratorWithNoNamesWritesTheDmoAndBusinessClassOfEachTable() throws Exception {
        File src = tableSource();
        DmoGenerator2.main(new String[] {src.getPath(), "unnamed.ggen"});

        String dmo = read(new File(src, "unnamed/ggen/dmo/GgenCustomerDMO.java"));
        assertTrue(dmo, dmo.contains("public class GgenCustomerDMO extends DMObject"));
        assertTrue(dmo, dmo.contains("public static GgenCustomer findByPK (DBConnect dbc, int id)"));
        assertTrue(dmo, dmo.contains("public String getName () {"));
        String business = read(new File(src, "unnamed/ggen/dmo/GgenCustomer.java"));
        assertTrue(business, business.contains("public class GgenCustomer extends GgenCustomerDMO"));
        assertTrue(business, business.contains("//GEN-BEGIN"));
    }

    @Test
    public void dmoGeneratorWithNamesSkipsTheOtherTablesAndUpdatesTheBusinessClass() throws Exception {
        File src = tableSource();
        DmoGenerator2.main(new String[] {src.getPath(), "unnamed.ggen", "unnamed.ggen.impl", "tables", "Other"});
        assertFalse(new File(src, "unnamed/ggen/dmo/GgenCustomerDMO.java").exists());

        File business = new File(src, "unnamed/ggen/impl/GgenCustomer.java");
        business.getParentFile().mkdirs();
        Files.write(business.toPath(), ("package unnamed.ggen.impl;\npublic class GgenCustomer {\n  // own code\n"
                + "// DMOGen - Methods - DO NOT MODIFY  //GEN-BEGIN\nold\n// DMOGen - Methods - DO NOT MODIFY  //GEN-END\n}\n")
                .getBytes(StandardCharsets.UTF_8));
        DmoGenerator2.main(new String[] {src.getPath(), "unnamed.ggen", "unnamed.ggen.impl", "tables", "GgenCustomer"});
        String updated = read(business);
        assertTrue(updated, updated.contains("// own code"));
        assertFalse(updated, updated.contains("\nold\n"));
        assertTrue(updated, updated.contains("findByPK (DBConnect dbc, int id)"));
        assertTrue(new File(src, "unnamed/ggen/dmo/GgenCustomerDMO.java").isFile());
    }
}
