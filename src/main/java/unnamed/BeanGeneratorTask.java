/*
 * Ant task that reads an XML descriptor and writes one Java source file for each direct
 * complexType child of its root, rendering each through a Velocity template. execute checks the
 * attributes, starts the Velocity engine from the templates directory, then resolves and creates
 * the output directory from srcDir plus the package path before calling generateBeans.
 * generateBeans parses the descriptor with the shared SAXBuilder and passes each complexType
 * element to generateBean. generateBean fills the template context through populateContext and
 * writes the rendered text. The beanDir field is set only in execute and read in generateBeans, so
 * generation depends on execute having resolved it first.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;
import org.apache.velocity.anakia.AnakiaJDOMFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXParseException;

public final class BeanGeneratorTask extends Task
{
    /**
     * Looked up through the loaders configured in execute; every bean is rendered from this same
     * template.
     */
    private static final String TEMPLATE_NAME = "xmlBean.vsl";
    
    private File descriptorFile;    
    private File beanDir;
    private String beanPackage;
    private File srcDir;
    private String opensoftTemplatesDir;
    /**
     * Created once per task instance and used for the single descriptor parse in generateBeans.
     */
    private SAXBuilder saxBuilder;

    public BeanGeneratorTask()
    {
        this.saxBuilder = new SAXBuilder();
        // Parsed elements are built by Anakia's JDOM factory, and those are the elements later
        // handed to the template as root.
        this.saxBuilder.setFactory(new AnakiaJDOMFactory());
    }
    
    private File getDescriptorFile()
    {
        return descriptorFile;
    }
    
    public void setDescriptorFile(File descriptorFile)
    {
        this.descriptorFile = descriptorFile;
    }

    private String getBeanPackage()
    {
        return beanPackage;
    }

    public void setBeanPackage(String beanPackage)
    {
        this.beanPackage = beanPackage;
    }

    private File getSrcDir()
    {
        return srcDir;
    }

    public void setSrcDir(File srcDir)
    {
        this.srcDir = srcDir;
    }    
    
    private String getOpensoftTemplatesDir()
    {
        return opensoftTemplatesDir;
    }

    public void setOpensoftTemplatesDir(String opensoftTemplatesDir)
    {
        this.opensoftTemplatesDir = opensoftTemplatesDir;
    }    
    
    @Override
    public final void execute()
    {
        // The templates directory is checked first because the engine is initialised from it
        // before any other attribute is validated.
        if (this.opensoftTemplatesDir == null)
        {
            throw new BuildException("Attribute opensoftTemplatesDir is mandatory.");
        }
        
        try 
        {
            // Initialises the engine with the given directory and the loader list "file,
            // classpath".
            VelocityTemplate.initVelocityEngine2(new File(this.opensoftTemplatesDir), "file, classpath");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // The printed exception is not attached as a cause, so the Ant message alone does not
            // carry the reason.
            throw new BuildException("Initialization of Velocity Engine failed.");
        }        
    
        
        if (this.descriptorFile == null)
        {
            throw new BuildException("Attribute descriptorFile is mandatory.");
        }
        if (this.beanPackage == null)
        {
            throw new BuildException("Attribute beanPackage is mandatory.");
        }
        // Only letters and dots pass: "com.example" is accepted, while "com.example2", "my_pkg"
        // and the empty string (the + needs one character) are rejected.
        if (!Pattern.matches("[A-Za-z\\.]+", this.beanPackage))
        {
            throw new BuildException("Attribute beanPackage is invalid.");
        }
        
        if (this.srcDir == null)
        {
            throw new BuildException("Attribute srcDir is mandatory.");
        }

        // Each dot becomes a path separator, so srcDir "src" with package "a.b" gives src/a/b.
        this.beanDir = new File(this.srcDir, this.beanPackage.replace('.', '/'));
        // An existing plain file at that path is rejected; a missing directory is created with its
        // parents, and a false result from mkdirs stops the build.
        if (this.beanDir.exists() && !this.beanDir.isDirectory())
        {
            throw new BuildException("beanPackage points to a path that does not resolve to a directory.");
        }
        else if (!this.beanDir.exists() && !this.beanDir.mkdirs())
        {
            throw new BuildException("Directory "+this.beanDir.getAbsolutePath()+" could not be created.");
        }

        log("Starting...");
        this.generateBeans();
        // Logged only after every bean has been written.
        this.log("Generating beans to "+this.srcDir.getAbsolutePath()+"/"+this.beanPackage.replace('.', '/')+"/");
    }     

    private void generateBeans()
    {
        try
        {
            log("Reading " + this.descriptorFile);
            
            // Parse problems surface as JDOMException and are reported by the first catch below.
            Document doc = this.saxBuilder.build(this.descriptorFile);
            
            Element elemIst = doc.getRootElement();
            // Unqualified complexType children are tried first; if there are none, the lookup is
            // repeated in the root's own namespace, which covers schemas whose elements carry a
            // namespace prefix. Only direct children of the root are considered.
            List elemList = elemIst.getChildren("complexType");
            if (elemList.isEmpty())
            {
                elemList = elemIst.getChildren("complexType", elemIst.getNamespace());
            }
            
            if (elemList.isEmpty())
            {
                // This BuildException is itself caught by the generic catch below and reported
                // again as "Generation failed with exception ...".
                throw new BuildException("No Types where found in the file.");
            }
            
            for (Iterator elementIt = elemList.iterator(); elementIt.hasNext(); )
            {
                Element element = (Element)elementIt.next();
                
                // The file name comes from the name attribute: name="Person" gives Person.java in
                // beanDir. A complexType without a name makes concat throw a NullPointerException,
                // which the generic catch turns into a build failure.
                File beanFile = new File(this.beanDir, element.getAttributeValue("name").concat(".java"));
                
                generateBean(element, beanFile);
            }
        }
        catch(JDOMException jdome)
        {
            // A SAX parse error is printed to standard output with its line and column; any other
            // cause, or a missing cause, gets a stack trace.
            if (jdome.getCause() != null)
            {
                Throwable cause = jdome.getCause();
                if (cause instanceof SAXParseException)
                {
                    System.out.println("");
                    System.out.println("Error: " + cause.getMessage());
                    System.out.println("       Line: " + ((SAXParseException)cause).getLineNumber() + " Column: " + ((SAXParseException)cause).getColumnNumber());
                    System.out.println("");
                }
                else
                {
                    cause.printStackTrace();
                }
            }
            else
            {
                jdome.printStackTrace();
            }

            // Whatever was printed, the build ends with this one message.
            throw new BuildException("Generation failed.");
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw new BuildException("Generation failed with exception " + e.getClass() + ": " + e.getLocalizedMessage() + ".");
        }
    }

    /**
     * Gera o bean correspondente ao elemento dado no ficheiro indicado.
     */
    private void generateBean(Element root, File output) throws IOException
    {
        // A new template object is created for each complexType and filled by populateContext.
        VelocityTemplate template = new VelocityTemplate(TEMPLATE_NAME);

        populateContext(template, root);

        try
        {
            // FileWriter replaces any existing file and writes in the platform default charset.
            FileWriter fileWriter = new FileWriter(output);
            
            try
            {
                template.renderTo(fileWriter);
                fileWriter.flush();
            }
            finally
            {
                // Closing in finally releases the file even when rendering throws.
                fileWriter.close();
            }
            
            log("Done: "+output);
        }
        catch(FileNotFoundException fnfe)
        {
            // A file that cannot be opened is only logged at priority 0 (Ant's error level) and
            // generation moves on to the next type; any other IOException reaches generateBeans
            // and stops the build.
            this.log(fnfe.getMessage(), 0);
        }
    }

    /**
     * Estabelece o context utilizado pelo velocity para criar os beans
     * @param template - o velocity template criado
     * @param root - o elemento onde está contida a estrutura parseada do XSD
     */
    private void populateContext(VelocityTemplate template, Element root)
    {
        // Keys the template reads: the element itself, the class name from its name attribute, the
        // package, the current date and the text helper.
        template.put("root", root);
        template.put("className", root.getAttributeValue("name"));
        template.put("package", this.beanPackage);
        template.put("now", new MutableDate());
        template.put("util", new BeanTextUtil());
    }
}
