/*
 * Ant task that turns XML message descriptions into Java source files. It scans srcDir with the
 * task's include and exclude patterns and parses each file with one shared JDOM builder. For each
 * document it renders Velocity templates into the package directory under destDir named by the
 * root's "package" attribute. Up to five optional root children each produce a class: request,
 * response, block, complexBlock and groupBlock. A request or response that has a group-field also
 * gets an inner class. If any of these is found an exception class is written, and for a response
 * a fixed-width sample file can be written too. Every template gets the same base context from
 * populateContext.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.taskdefs.MatchingTask;
import org.apache.velocity.anakia.AnakiaJDOMFactory;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.xml.sax.SAXParseException;

public final class MessageGenerator extends MatchingTask
{
  private File destDir = null;
  private File srcDir = null;
  /**
   * When true, a source file is processed only if it is newer than the generated request or
   * response class.
   */
  private boolean checkTimestamps = true;
  private boolean writeTestFiles = false;
  /**
   * Read only when writeTestFiles is true; it must be set then, because writeTestFile calls mkdirs
   * on it.
   */
  private File testDir = null;

  /**
   * Built once in the constructor and reused for every input file, with Anakia's JDOM factory
   * creating the elements.
   */
  private SAXBuilder saxBuilder;

  private static final String JAVA_EXTENSION = ".java";
  private static final String REQUEST_TEMPLATE = "messageRequest.vsl";
  private static final String RESPONSE_TEMPLATE = "messageResponse.vsl";
  private static final String CLASS_TEMPLATE = "messageClass.vsl";
  private static final String BLOCK_TEMPLATE = "messageBlock.vsl";
  private static final String COMPLEX_BLOCK_TEMPLATE = "messageComplexBlock.vsl";
  private static final String GROUP_BLOCK_TEMPLATE = "messageGroupBlock.vsl";
  private static final String EXCEPTION_TEMPLATE = "messageException.vsl";
  private static final String REQUEST_SUFFIX = "Request";
  private static final String RESPONSE_SUFFIX = "Response";
  private static final String EXCEPTION_PACKAGE = "exception";
  private static final String INNER_PACKAGE = "inner";
  /**
   * Character widths of the header fields in the sample test file.
   */
  private static final int CODE_WIDTH = 4;
  private static final int VERSION_WIDTH = 2;
  private static final int FLAG_WIDTH = 3;
  private static final int LENGTH_WIDTH = 4;
  private static final int STATUS_WIDTH = 1;

  public MessageGenerator()
  {
    this.saxBuilder = new SAXBuilder();
    this.saxBuilder.setFactory(new AnakiaJDOMFactory());

    // Sets up the Velocity engine once, with no directory and the loader list "file, classpath",
    // before any template is built.
    VelocityTemplate.initVelocityEngine2((File)null, "file, classpath");
  }

  public void setSrcDir(File srcDir)
  {
    this.srcDir = srcDir;
  }

  public void setDestDir(File destDir)
  {
    this.destDir = destDir;
  }

  public void setTestDir(File testDir)
  {
    this.testDir = testDir;
  }

  /**
   * Only "false", "no" or "off", in any case, turn the check off; any other text leaves the
   * current value unchanged.
   */
  public void setCheckTimestamps(String check)
  {
    if (check.equalsIgnoreCase("false")
        || check.equalsIgnoreCase("no")
        || check.equalsIgnoreCase("off"))
    {
      this.checkTimestamps = false;
    }
  }
  
  public void setWriteTestFiles(boolean isWriteTestFiles)
  {
    this.writeTestFiles = isWriteTestFiles;
  }

  @Override
  public final void execute()
  {
    if (this.srcDir == null)
    {
      // Ant resolves "." against the project's base directory.
      this.srcDir = project.resolveFile(".");
    }

    if (this.destDir == null)
    {
      throw new BuildException("destdir attribute must be set!");
    }

    this.log("Transforming into: " + this.destDir.getAbsolutePath(), 2);

    DirectoryScanner df = this.getDirectoryScanner(this.srcDir);
    String[] files = df.getIncludedFiles();
    
    for (int i = 0; i < files.length; ++i)
    {
      // These locals shadow the fields with the same values for this pass of the loop.
      File srcDir = this.srcDir;
      String file = files[i];
      File destDir = this.destDir;

      try
      {
        File inputFile = new File(srcDir, file);
        this.log("Input:  " + file, 2);
        Document doc = this.saxBuilder.build(inputFile);

        BeanTextUtil u = new BeanTextUtil();
        // The class name comes from the root's "name" attribute and the directory from its
        // "package" attribute.
        String messageClassName = BeanTextUtil.capitalize(doc.getRootElement().getAttributeValue("name"));
        File messagePackageDir = MessageGenerator.packageDir(
            destDir,
            doc.getRootElement().getAttributeValue("package"));

        messagePackageDir.mkdirs();
        File requestClassFile = new File(
            messagePackageDir,
            messageClassName + REQUEST_SUFFIX + JAVA_EXTENSION);

        File responseClassFile = new File(
            messagePackageDir,
            messageClassName + RESPONSE_SUFFIX + JAVA_EXTENSION);

        File messageClassFile = new File(
            messagePackageDir,
            messageClassName + JAVA_EXTENSION);

        // A missing output file has lastModified 0, so it always counts as older. For example, an
        // input changed at time 1000 is regenerated when the request file dates from 2000 but the
        // response file does not exist. The block and exception files are not compared.
        if (!this.checkTimestamps
            || inputFile.lastModified() > requestClassFile.lastModified()
            || inputFile.lastModified() > responseClassFile.lastModified())
        {
          File parentDir = new File(requestClassFile.getParent());
          if (!parentDir.exists() && !parentDir.mkdirs())
          {
            throw new BuildException("Unable to create directory: "
                + parentDir.getAbsolutePath());
          }

          // Built from the root element and put into every template's context as "metadata".
          MailSender mailSender = new MailSender(doc.getRootElement());

          boolean foundSomeClasses = false;

          // Each child below is optional and handled on its own. Block, complexBlock and
          // groupBlock all write the same messageClassFile, so when more than one is present the
          // last one written remains.
          if (doc.getRootElement().getChild("request") != null)
          {
            MessageDef message = new MessageDef(
                doc.getRootElement().getChild("request"), 
                doc.getRootElement().getAttributeValue("name"));
            writeMessage(doc, mailSender, message, REQUEST_TEMPLATE, requestClassFile);

            File innerPackageDir = new File(messagePackageDir, INNER_PACKAGE);
            if (message.getGroupField() != null)
            {
              this.writeInnerClass(innerPackageDir, message, doc, mailSender);
            }
            foundSomeClasses = true;
          }

          if (doc.getRootElement().getChild("response") != null)
          {
            MessageDef message = new MessageDef(
                doc.getRootElement().getChild("response"),
                doc.getRootElement().getAttributeValue("name"));
            writeMessage(doc, mailSender, message, RESPONSE_TEMPLATE, responseClassFile);
            
            File innerPackageDir = new File(messagePackageDir, INNER_PACKAGE);
            if (message.getGroupField() != null)
            {
              this.writeInnerClass(innerPackageDir, message, doc, mailSender);
            }
            // Sample files are written only for responses.
            if (this.writeTestFiles)
            {
              this.writeTestFile(this.testDir, message);
            }
            foundSomeClasses = true;
          }

          if (doc.getRootElement().getChild("block") != null)
          {
            MessageBlockDef block = new MessageBlockDef(
                doc.getRootElement().getChild("block"),
                doc.getRootElement().getAttributeValue("name"));
            this.writeBlock(doc, mailSender, block, BLOCK_TEMPLATE, messageClassFile);
            foundSomeClasses = true;
          }

          if (doc.getRootElement().getChild("complexBlock") != null)
          {
            ComplexBlockDef block = new ComplexBlockDef(
                doc.getRootElement().getChild("complexBlock"),
                doc.getRootElement().getAttributeValue("name"));
            this.writeBlock(doc, mailSender, block, COMPLEX_BLOCK_TEMPLATE, messageClassFile);
            foundSomeClasses = true;
          }
          if (doc.getRootElement().getChild("groupBlock") != null)
          {
            ElementField block = new ElementField(
                doc.getRootElement().getChild("groupBlock"),
                doc.getRootElement().getAttributeValue("name"));
            this.writeBlock(doc, mailSender, block, GROUP_BLOCK_TEMPLATE, messageClassFile);
            foundSomeClasses = true;
          }

          // The exception class is written only when at least one of the five children was found.
          if (foundSomeClasses)
          {
            File exceptionPackageDir = new File(messagePackageDir, EXCEPTION_PACKAGE);
            exceptionPackageDir.mkdirs();
            File exceptionClassFile = new File(
                exceptionPackageDir,
                messageClassName + "Exception" + JAVA_EXTENSION);

            VelocityTemplate vtm = new VelocityTemplate(EXCEPTION_TEMPLATE);
            populateContext(vtm, doc, mailSender);
            // Here "message" is bound to the MailSender rather than to a message definition.
            vtm.put("message", mailSender);
            vtm.put("exception", messageClassName + "Exception");

            FileWriter fw = new FileWriter(exceptionClassFile);
            vtm.renderTo(fw);
            fw.flush();

            fw.close();
            this.log("Output: " + exceptionClassFile, 2);
          }
        }
      }
      catch (JDOMException e)
      {
        if (e.getCause() != null)
        {
          Throwable cause = e.getCause();
          if (cause instanceof SAXParseException)
          {
            System.out.println("");
            System.out.println("Error: " + cause.getMessage());
            System.out.println("       Line: " + ((SAXParseException) cause).getLineNumber()
                + " Column: " + ((SAXParseException) cause).getColumnNumber());
            System.out.println("");
          }
          else
          {
            cause.printStackTrace();
          }
        }
        else
        {
          e.printStackTrace();
        }
      }
      catch (Throwable e)
      {
        throw new BuildException("Error processing " + file, e);
      }
    } 
  }

  /**
   * Runs the same steps as one pass of the execute loop through the helper methods. Unlike
   * execute, it prints non-JDOM failures instead of failing the build.
   */
  private void processFile(File srcDir, String file, File destDir)
  {
    try
    {
      File inputFile = new File(srcDir, file);
      this.log("Input:  " + file, 2);
      Document doc = this.saxBuilder.build(inputFile);

      BeanTextUtil u = new BeanTextUtil();
      String messageClassName = BeanTextUtil.capitalize(doc.getRootElement().getAttributeValue("name"));
      File messagePackageDir = MessageGenerator.packageDir(
          destDir,
          doc.getRootElement().getAttributeValue("package"));

      messagePackageDir.mkdirs();
      File requestClassFile = new File(
          messagePackageDir,
          messageClassName + REQUEST_SUFFIX + JAVA_EXTENSION);

      File responseClassFile = new File(
          messagePackageDir,
          messageClassName + RESPONSE_SUFFIX + JAVA_EXTENSION);

      File messageClassFile = new File(
          messagePackageDir,
          messageClassName + JAVA_EXTENSION);

      if (!this.checkTimestamps
          || inputFile.lastModified() > requestClassFile.lastModified()
          || inputFile.lastModified() > responseClassFile.lastModified())
      {
        this.ensureParentDirs(requestClassFile);

        MailSender mailSender = new MailSender(doc.getRootElement());

        boolean foundSomeClasses = false;

        if (doc.getRootElement().getChild("request") != null)
        {
          MessageDef message = new MessageDef(
              doc.getRootElement().getChild("request"), doc.getRootElement()
              .getAttributeValue("name"));
          this.writeMessage(doc, mailSender, message, REQUEST_TEMPLATE, requestClassFile);

          File innerPackageDir = new File(messagePackageDir, INNER_PACKAGE);
          if (message.getGroupField() != null)
          {
            this.writeInnerClass(innerPackageDir, message, doc, mailSender);
          }
          foundSomeClasses = true;
        }

        if (doc.getRootElement().getChild("response") != null)
        {
          MessageDef message = new MessageDef(
              doc.getRootElement().getChild("response"), doc.getRootElement()
              .getAttributeValue("name"));
          this.writeMessage(doc, mailSender, message, RESPONSE_TEMPLATE, responseClassFile);

          File innerPackageDir = new File(messagePackageDir, INNER_PACKAGE);
          if (message.getGroupField() != null)
          {
            this.writeInnerClass(innerPackageDir, message, doc, mailSender);
          }
          if (this.writeTestFiles)
          {
            this.writeTestFile(this.testDir, message);
          }
          foundSomeClasses = true;
        }

        if (doc.getRootElement().getChild("block") != null)
        {
          MessageBlockDef block = new MessageBlockDef(
              doc.getRootElement().getChild("block"), doc.getRootElement()
              .getAttributeValue("name"));
          this.writeBlock(doc, mailSender, block, BLOCK_TEMPLATE, messageClassFile);
          foundSomeClasses = true;
        }

        if (doc.getRootElement().getChild("complexBlock") != null)
        {
          ComplexBlockDef block = new ComplexBlockDef(
              doc.getRootElement().getChild("complexBlock"), doc.getRootElement()
              .getAttributeValue("name"));
          this.writeBlock(doc, mailSender, block, COMPLEX_BLOCK_TEMPLATE, messageClassFile);
          foundSomeClasses = true;
        }
        if (doc.getRootElement().getChild("groupBlock") != null)
        {
          ElementField block = new ElementField(
              doc.getRootElement().getChild("groupBlock"), doc.getRootElement()
              .getAttributeValue("name"));
          this.writeBlock(doc, mailSender, block, GROUP_BLOCK_TEMPLATE, messageClassFile);
          foundSomeClasses = true;
        }

        if (foundSomeClasses)
        {
          this.writeExceptionClass(messagePackageDir, messageClassName, doc, mailSender);
        }
      }
    }
    catch (JDOMException e)
    {
      if (e.getCause() != null)
      {
        Throwable cause = e.getCause();

        if (cause instanceof SAXParseException)
        {
          System.out.println("");
          System.out.println("Error: " + cause.getMessage());
          System.out.println("       Line: " + ((SAXParseException) cause).getLineNumber()
              + " Column: " + ((SAXParseException) cause).getColumnNumber());
          System.out.println("");
        }
        else
        {
          cause.printStackTrace();
        }
      }
      else
      {
        e.printStackTrace();
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Renders one request or response template with the shared context plus the definition as
   * "message". The writer is closed in finally, even when rendering throws.
   */
  private void writeMessage(Document doc,
      MailSender mailSender,
      MessageDef message,
      String templateFile,
      File classFile)
      throws IOException
  {
    VelocityTemplate vtm = new VelocityTemplate(templateFile);
    populateContext(vtm, doc, mailSender);
    vtm.put("message", message);

    FileWriter fw = new FileWriter(classFile);
    try
    {
      vtm.renderTo(fw);
      fw.flush();
    }
    finally
    {
      fw.close();
    }
    this.log("Output: " + classFile, 2);
  }

  /**
   * Takes any object as "message", so block definitions and group fields share this path.
   */
  private void writeBlock(Document doc, 
      MailSender mailSender,
      Object message, 
      String templateFile, 
      File classFile)
      throws IOException
  {
    VelocityTemplate vtm = new VelocityTemplate(templateFile);
    populateContext(vtm, doc, mailSender);
    vtm.put("message", message);

    FileWriter fw = new FileWriter(classFile);
    vtm.renderTo(fw);
    fw.flush();
    fw.close();
    this.log("Output: " + classFile, 2);
  }

  /**
   * Writes <name>Exception.java into the "exception" subdirectory, with the MailSender bound as
   * "message".
   */
  private void writeExceptionClass(File messagePackageDir,
      String messageClassName,
      Document doc,
      MailSender mailSender) throws IOException
  {
    File exceptionPackageDir = new File(messagePackageDir, EXCEPTION_PACKAGE);
    exceptionPackageDir.mkdirs();
    File exceptionClassFile = new File(
        exceptionPackageDir,
        messageClassName + "Exception" + JAVA_EXTENSION);

    VelocityTemplate vtm = new VelocityTemplate(EXCEPTION_TEMPLATE);
    populateContext(vtm, doc, mailSender);
    vtm.put("message", mailSender);
    vtm.put("exception", messageClassName + "Exception");

    FileWriter fw = new FileWriter(exceptionClassFile);
    vtm.renderTo(fw);
    fw.flush();
    fw.close();
    this.log("Output: " + exceptionClassFile, 2);
  }

  /**
   * The file name is the group's getClassName, which is "Inner" plus the capitalized className,
   * and it is written into the "inner" subdirectory using messageClass.vsl.
   */
  private void writeInnerClass(File innerPackageDir,
      MessageDef message,
      Document doc,
      MailSender mailSender)
      throws IOException
  {
    innerPackageDir.mkdirs();
    File classFile = new File(innerPackageDir, message.getGroupField().getClassName() + JAVA_EXTENSION);

    this.writeBlock(doc, mailSender, message.getGroupField(), new File(CLASS_TEMPLATE).getPath(), classFile);
  }

  /**
   * Sets the base context keys that every template relies on: root, metadata, the two subpackage
   * names, the current date and a BeanTextUtil instance.
   */
  private static void populateContext(VelocityTemplate vtm, Document doc, MailSender mailSender)
  {
    vtm.put("root", doc.getRootElement());
    vtm.put("metadata", mailSender);
    vtm.put("exceptionsPackage", EXCEPTION_PACKAGE);

    vtm.put("innerPackage", INNER_PACKAGE);

    vtm.put("date", new Date());
    vtm.put("util", new BeanTextUtil());
  }

  /**
   * Fails only when the directory is missing and cannot be created; an existing directory passes.
   */
  private static void ensureParentDirs(File requestClassFile)
  {
    File parentDir = new File(requestClassFile.getParent());
    if (!parentDir.exists() && !parentDir.mkdirs())
    {
      throw new BuildException("Unable to create directory: " + parentDir.getAbsolutePath());
    }
  }

  /**
   * Turns each dot-separated part into a nested directory, so "a.b.c" under destDir gives
   * destDir/a/b/c. StringTokenizer skips empty parts, so "a..b" gives a/b.
   */
  private static File packageDir(File destDir, String packageName)
  {
    File packageDir = destDir;
    for (StringTokenizer st = new StringTokenizer(packageName, "."); st.hasMoreTokens();)
    {
      packageDir = new File(packageDir, st.nextToken());
    }

    return packageDir;
  }

  /**
   * Writes one sample record named code+version+".txt", so code "ABCD" with version "01" gives
   * ABCD01.txt. Every header value and field goes on its own line.
   */
  private void writeTestFile(File baseDir, MessageDef message)
  {
    baseDir.mkdirs();

    File outfile = new File(baseDir, message.getCode() + message.getVersion() + ".txt");

    this.log("Test File: " + outfile, 2);

    try
    {
      String EOL = System.getProperty("line.separator");
      FixedWidthWriter out = new FixedWidthWriter(new FileWriter(outfile), 1000);
      out.writeString(message.getCode(), CODE_WIDTH);
      out.writeString(EOL, EOL.length());

      out.writeZeroPadded(message.getVersion(), VERSION_WIDTH);
      out.writeString(EOL, EOL.length());

      if (message.getGroupField() == null)
      {
        // The length header is the flag width plus the message's field length, so 40 characters
        // give 43.
        out.writeInt(FLAG_WIDTH + message.getLength(), LENGTH_WIDTH);
      }
      else
      {
        // With a group the length also counts the digits of maxOccurs, one character for the
        // more-entries marker if it is used, and a single group element, because only one
        // occurrence is written below. For example, 3 + 40 + 1 + 1 + 23 = 68.
        int numHasMore = message.hasMoreEntries() ? 1 : 0;
        out.writeInt(
            FLAG_WIDTH + message.getLength()
            + String.valueOf(message.getGroupField().getMaxOccurs()).length()
            + numHasMore
            + message.getGroupField().getElementLength(),
            LENGTH_WIDTH);
      }
      out.writeString(EOL, EOL.length());

      out.writeZeroPadded("0", FLAG_WIDTH);
      out.writeString(EOL, EOL.length());

      writeFields(out, message.getFields());

      if (message.getGroupField() != null)
      {
        // The occurrence count "1" is written in as many characters as maxOccurs has digits,
        // matching the length counted above.
        out.writeZeroPadded("1", String.valueOf(message.getGroupField().getMaxOccurs()).length());
        out.writeString(EOL, EOL.length());
        // The "N" marker is written only when the group has the more-entries flag, again matching
        // the length counted above.
        if (message.getGroupField().hasMoreEntries())
        {
          out.writeString("N", 1);
          out.writeString(EOL, EOL.length());
        }

        writeFields(out, message.getGroupField().getFields());
      }

      out.close();
    }
    catch (IOException e)
    {
      // A failed sample file is only reported; generation goes on.
      System.out.println("Could not create test file: " + outfile + " (" + e + ")");
    }
  }

  /**
   * Fills each field with a sample value: numeric and float fields get "0" at the field's length;
   * date fields get the current date in the field's format. Other fields get their mapping's first
   * value, or a single blank when there is no mapping, written at the field's length.
   */
  private static void writeFields(FixedWidthWriter out, Collection fields) throws IOException
  {
    String EOL = System.getProperty("line.separator");
    for (Iterator i = fields.iterator(); i.hasNext();)
    {
      FieldDefinition field = (FieldDefinition) i.next();
      if (field.isNumeric() || field.isFloat())
      {
        out.writeZeroPadded("0", field.getLength());
      }
      else if (field.isDate())
      {
        out.writeField(new MutableDate(), field.getFormat());
      }
      else
      {
        if (field.getMapping() == null)
        {
          out.writeString(" ", field.getLength());
        }
        else
        {
          out.writeString(field.getMapping().firstValue(), field.getLength());
        }
      }

      out.writeString(EOL, EOL.length());
    }
  }
}
