package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.taskdefs.MatchingTask;
import org.apache.velocity.anakia.AnakiaJDOMFactory;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXParseException;

/**
 * Ant Task to convert Stored Procedure XML Definitions to Java Classes
 * 
 */
public final class StoredProcedureGenerator extends MatchingTask {

	private SAXBuilder builder = null;
	
	/**
	 * Specifies the output root directory
	 */
	private File outputDir = null;
	
	/**
	 * Specifies the input directory containing the stored procedure XML
	 * definitions
	 */
	private File inputFile = null;
	
	/**
	 * Specifies the target dbms
	 */
	private String server = null;
	
	/**
	 * The types file
	 */
	private String typesFile = null;

	private static final String JAVA_EXTENSION = ".java";
	private static final String TEMPLATE_NAME = "storedProcedureClass.vm";

	private DmoXmlSerializer generator;
	/**
	 * Public no arg ctor as prescribed for tasks
	 */
	public StoredProcedureGenerator() {
		super();
		builder = new SAXBuilder();
		// The builder is configured once and reused for every file this task parses.
		builder.setFactory(new AnakiaJDOMFactory());
		// external entities are never resolved
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		// The Velocity engine is initialised here so it is ready before any template is rendered.
		VelocityTemplate.initVelocityEngine2((File) null, "file, classpath");
	}

	/**
	 * Task execution entry point
	 */
	@Override
	public final void execute() {
		if(inputFile==null) {
			// With no input set, the project base directory is used and scanned as a directory.
			inputFile = getProject().resolveFile(".");
		}
		
		if (outputDir == null){
			// The output directory is required, and is checked before the types file is loaded.
			throw new BuildException("Directoria de output necessita de ser definida");
		}
		
		// Server and typesFile stay null if their setters were never called. Types are reloaded on
		// every execute.
		generator = new DmoXmlSerializer(server, DdlTableGenerator.loadTypes(typesFile) );
		
		log("Transforming into: " + outputDir.getAbsolutePath(), 2);

		if (inputFile.isFile()){
			 processFile(inputFile, outputDir);
		}
		else if (inputFile.isDirectory()){
			DirectoryScanner result;
			// Include and exclude patterns from MatchingTask are applied relative to inputFile.
			String[] processRetriggers = (result=getDirectoryScanner(inputFile)).
					getIncludedFiles();
			
			  for (int i = 0; i < processRetriggers.length; i++) {
				processEntry(inputFile, processRetriggers[i], outputDir);
			}
		} else {
			System.err.println(inputFile.toString());
			throw new BuildException("Input is not neither a directory or a file");
		}
	}

	/**
	 * Sets input directory  
	 * @param inputDir
	 */
	public void setInputFile(File inputDir) {
		this.inputFile = inputDir;
	}
	
	public void setOutputDir(File outputDir) {
		this.outputDir = outputDir;
	}

	public void setServer(String name){
		// Blank values are rejected when the attribute is set, not when the task runs.
		if(TextUtils.isBlankOrEmpty(name, true))
		  throw new NullPointerException("Defini\u00e7\u00e3o server n\u00e3o est\u00e1 definida (Ex: oracle)");

		this.server=name;
	}

	public void setTypesFile(String types) {
		if(TextUtils.isBlankOrEmpty(types, true))
	      throw new NullPointerException("Defini\u00e7\u00e3o do ficheiro de types de bd n\u00e3o est\u00e1 definida (Ex: build\types.prp)");

		this.typesFile=types;
	}

	/**
	 * Builds a File from its constituent parts and forwards to processFile()
	 * 
	 * @param base
	 * @param entryName
	 * @param destDir
	 */
    @SuppressWarnings("unused")
	private void processEntry(File base, String entryName, File destDir) {
        processFile(new File(base, entryName), destDir);
	}

	/**
	 * Converts an XML Table Descriptor into a Java Class Definition
	 * 
	 * @param inputFile
	 * @param outputDir
	 */
	private void processFile(File inputFile, File outputDir) {

		try {
			log("Input File:  " + inputFile.getName(), 2);
			Document document;
			// A document without a root element fails this file with the exception below.
			if ((document=builder.build(inputFile)) != null && document.getRootElement()!=null) {
				ProcedureDescriptor proc = new ProcedureDescriptor(document.getRootElement());
				String className = DmoXmlSerializer.capitalize(proc.getName());
				
				// resolve output dir by replacing . by separator
				File currentOutputDir = DmoXmlSerializer.resolveDotted(outputDir, proc.getPackage());
				currentOutputDir.mkdirs();
				
				File outputFile = new File(currentOutputDir, className+JAVA_EXTENSION);
				
				// The result of mkdirs above is not checked. This call throws IOException if the
				// directory still does not exist.
				ensureParentDir(outputFile);

				renderTemplate(proc, TEMPLATE_NAME, outputFile);
			} else {
				throw new NullPointerException("Root Element esta vazio! XML com formato inválido.");
			}

			

		} catch (org.jdom.JDOMException e) {
			// SAX parse errors are printed with their line and column. Every failure is rethrown
			// as BuildException, so the build stops at the first bad file.
			if (e.getCause() != null){
				Throwable t;
				if (!((t=e.getCause()) instanceof org.xml.sax.SAXParseException)) {
					t.printStackTrace();
				} else {
					System.out.println("");
					System.out.println("Error: " + t.getMessage());
					System.out.println("       Line: " + ((org.xml.sax.SAXParseException)t).getLineNumber() + " Column: "
							+ ((org.xml.sax.SAXParseException)t).getColumnNumber());
					System.out.println("");
				}
			} else
				e.printStackTrace();
			throw new BuildException(e);
		} catch (Throwable e2) {
			e2.printStackTrace();
			throw new BuildException(e2);
		}
	}

	
	/**
	 * Invokes Velocity Context Renderer
	 * 
	 * @param table
	 * @param template
	 * @param outputFile
	 * @throws IOException
	 */
	private void renderTemplate(ProcedureDescriptor table, 
			String template, File outputFile) throws IOException {
		
		VelocityTemplate renderer = new VelocityTemplate(template);
		populateContext(renderer, table);

		// Opening the writer truncates any existing file, and text is written in the platform
		// default encoding.
		FileWriter writer = new FileWriter(outputFile);

		try {
			renderer.renderTo(writer);
				
			writer.flush();

		} finally {
			// The writer is closed even when rendering fails, and a partly written file can
			// remain.
			writer.close();
		}
		
		log("Output: " + outputFile, 2);
	}

	/**
	 * Populates velocity template context
	 * 
	 * @param template
	 * @param proc
	 */
	private void populateContext(VelocityTemplate template, ProcedureDescriptor proc) {
		// These keys are the variable names the template refers to, so renaming one breaks the
		// template.
		template.put("metadata", proc);
		template.put("date", new MutableDate());
		template.put("util", generator);
	}

	private static void ensureParentDir(File target) throws IOException {
		File parent = new File(target.getParent());

		if (!parent.exists()){
			if (!parent.mkdirs()) {
				throw new IOException("Unable to create directory: "+parent.
						getAbsolutePath());
			}
		}
	}
}
