package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.tools.ToolProvider;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * BeanGeneratorTask, ValidatorGeneratorTask and StoredProcedureGenerator, run by Ant on a small build.xml;
 * what they write must compile.
 */
public class GgenCodeGeneratorTasksTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String BUILD_XML = "<project name='t'>"
            + "<taskdef name='beangenerator' classname='unnamed.BeanGeneratorTask'/>"
            + "<taskdef name='validatorgenerator' classname='unnamed.ValidatorGeneratorTask'/>"
            + "<taskdef name='storedprocedures' classname='unnamed.StoredProcedureGenerator'/>"
            + "<target name='beans'><beangenerator descriptorFile='customer.xsd' beanPackage='gen.beans' srcDir='src'"
            + " opensoftTemplatesDir='.'/></target>"
            + "<target name='validators'><validatorgenerator sourceDir='src' includes='**/*.java' excludes='**/*Validator.java'/></target>"
            + "<taskdef name='messagegenerator' classname='unnamed.MessageGenerator'/>"
            + "<target name='messages'><messagegenerator srcDir='defs' destDir='src' includes='*.xml' writeTestFiles='true'"
            + " testDir='testfiles'/></target>"
            + "<target name='procs'><storedprocedures inputFile='procs' outputDir='src' server='oracle' typesFile='${types}'/></target>"
            + "</project>";

    private Project project() throws Exception {
        File build = new File(tmp.getRoot(), "build.xml");
        Files.write(build.toPath(), BUILD_XML.getBytes(StandardCharsets.UTF_8));
        Project project = new Project();
        project.init();
        project.setUserProperty("basedir", tmp.getRoot().getPath()); // surefire sets basedir to the project
        project.setProperty("types", new File("src/main/resources/types.prp").getAbsolutePath());
        ProjectHelper.configureProject(project, build);
        return project;
    }

    private void write(String path, String text) throws Exception {
        File file = new File(tmp.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()), StandardCharsets.UTF_8);
    }

    /** compiles every source under src/ of the temporary folder */
    private void assertCompiles() throws Exception {
        List<String> args = new ArrayList<String>();
        args.add("-d");
        args.add(tmp.newFolder("classes").getPath());
        args.add("-cp");
        args.add(System.getProperty("java.class.path"));
        Files.walk(new File(tmp.getRoot(), "src").toPath()).filter(p -> p.toString().endsWith(".java"))
                .forEach(p -> args.add(p.toString()));
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        int rc = ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0]));
        assertEquals(err.toString(), 0, rc);
    }

    private static final String XSD = "<?xml version='1.0' encoding='UTF-8'?>"
            + "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
            + "<xs:complexType name='Customer'><xs:sequence>"
            + "<xs:element name='name' type='xs:string'/><xs:element name='age' type='xs:int'/>"
            + "<xs:element name='phones' type='xs:string' maxOccurs='unbounded'/><xs:element name='address' type='Address'/>"
            + "</xs:sequence><xs:attribute name='id' type='xs:long'/></xs:complexType>"
            + "<xs:complexType name='Address'><xs:all><xs:element name='street' type='xs:string'/></xs:all></xs:complexType>"
            + "</xs:schema>";

    @Test
    public void beanGeneratorWritesOneCompilingBeanPerComplexType() throws Exception {
        write("customer.xsd", XSD);
        project().executeTarget("beans");

        String customer = read("src/gen/beans/Customer.java");
        assertTrue(customer, customer.contains("public class Customer"));
        assertTrue(customer, customer.contains("private int age;"));
        assertTrue(customer, customer.contains("private java.util.List phones;"));
        assertTrue(customer, customer.contains("private Address address;"));
        assertTrue(customer, customer.contains("public void setId(long id)"));
        assertTrue(new File(tmp.getRoot(), "src/gen/beans/Address.java").isFile());
        assertCompiles();
    }

    @Test
    public void validatorGeneratorWritesAValidatorForEachMatchedSource() throws Exception {
        write("src/gen/beans/Person.java", "package gen.beans;\npublic class Person {\n private String name; private int age;\n"
                + " public String getName() { return name; }\n public int getAge() { return age; }\n}\n");
        project().executeTarget("validators");

        String validator = read("src/gen/beans/PersonValidator.java");
        assertTrue(validator, validator.contains("public class PersonValidator"));
        assertTrue(validator, validator.contains("bean.getName() == null"));
        assertTrue(validator, !validator.contains("getAge"));
        assertCompiles();
    }

    @Test
    public void messageGeneratorWritesTheRequestResponseClassAndExceptionSourcesAndTheTestFile() throws Exception {
        write("defs/consultaSaldo.xml", "<message name='consultaSaldo' package='gen.host' description='Consulta de saldo'>"
                + "<request code='C001' version='01'><field name='nif' length='9' type='number'/>"
                + "<field name='nome' length='20' type='text'/>"
                + "<group-field name='dependentes' className='dependente' maxOccurs='5'>"
                + "<field name='nome' length='20' type='text'/></group-field></request>"
                + "<response code='R001' version='01'><field name='nome' length='20' type='text'/>"
                + "<field name='data' length='8' type='date' format='yyyyMMdd'/>"
                + "<field name='estado' length='1' type='text'><optional condition='estado != null'/></field>"
                + "<group-field name='movimentos' className='movimento' maxOccurs='10' hasMoreEntriesFlag='true'>"
                + "<field name='valor' length='8' type='amount'/></group-field></response></message>");
        project().executeTarget("messages");

        String request = read("src/gen/host/ConsultaSaldoRequest.java");
        assertTrue(request, request.contains("public ConsultaSaldoRequest(String nif, String nome, Collection dependentes)"));
        assertTrue(request, request.contains("sb.append(pad(this.nif, 9, true));"));
        assertTrue(request, request.contains(".format());"));
        String response = read("src/gen/host/ConsultaSaldoResponse.java");
        assertTrue(response, response.contains("response.movimentos.add(gen.host.inner.InnerMovimento.parse("));
        assertTrue(new File(tmp.getRoot(), "src/gen/host/inner/InnerMovimento.java").isFile());
        assertTrue(new File(tmp.getRoot(), "src/gen/host/exception/ConsultaSaldoException.java").isFile());
        String[] lines = read("testfiles/R00101.txt").split("\\R");
        assertEquals("R001", lines[0]);
        assertEquals("0043", lines[2]);
        assertEquals("N", lines[8]);
        assertCompiles();
    }

    @Test
    public void storedProcedureGeneratorWritesTheClassOfADescriptor() throws Exception {
        write("procs/getBalance.xml", "<procedure name='getBalance' package='gen.procs' description='Saldo de um cliente'"
                + " procedureName='get_balance' procedurePackage='billing'>"
                + "<parameter name='customerId' index='1' type='in' sqltype='number'/>"
                + "<parameter name='balance' index='2' type='out' sqltype='number' description='Saldo'/></procedure>");
        project().executeTarget("procs");

        String proc = read("src/gen/procs/GetBalance.java");
        assertTrue(proc, proc.contains("\"{call billing.get_balance(?, ?)}\""));
        assertTrue(proc, proc.contains("statement.setObject(1, this.customerId, Types.NUMERIC);"));
        assertTrue(proc, proc.contains("statement.registerOutParameter(2, Types.NUMERIC);"));
        assertCompiles();
    }
}
