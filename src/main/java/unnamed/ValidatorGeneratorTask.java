/*
 * Ant task that creates a validator class for each Java source file selected under sourceDir by
 * the task's include and exclude patterns. Each file is parsed with QDox, the first class of the
 * first source is put into the validator.vsl template context under "class", and the rendered text
 * is written beside the class's package path under sourceDir. Any failure stops the build as a
 * BuildException. generateValidator performs the same steps for one path but lets exceptions reach
 * its caller.
 */
package unnamed;

import com.thoughtworks.qdox.JavaDocBuilder;
import com.thoughtworks.qdox.model.JavaClass;
import com.thoughtworks.qdox.model.JavaSource;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.taskdefs.MatchingTask;

public final class ValidatorGeneratorTask extends MatchingTask
{
    // directório das fontes
    private File sourceDir = null;

    public ValidatorGeneratorTask()
    {
    }

    public void setSourceDir(File dir) {
        sourceDir = dir;
    }
    

    // gera um validador para cada ficheiro fonte do directório
    @Override
    public final void execute()
    {        
        // Patterns are matched relative to sourceDir.
        DirectoryScanner dsr = getDirectoryScanner(sourceDir);
        String[] files = dsr.getIncludedFiles();
        for( int i = 0; i < files.length; ++i )
        {
            // Printed to standard output, not through the Ant log.
            System.out.println("file = " + files[i]);

            try
            {
                // Rebuilds the full path, since the scanner returns paths relative to sourceDir.
                String sourceFile = sourceDir + "/" + files[i];
                
                JavaDocBuilder jdb = new JavaDocBuilder();
                jdb.addSource(new FileReader(sourceFile));
                
                // Only the first class of the file is used; a file with no class throws on index
                // 0, and that error is wrapped below.
                JavaSource jsrc = jdb.getSources()[0];
                
                JavaClass classe = jsrc.getClasses()[0];
                
                log("Generating validator for " + classe.getFullyQualifiedName());
                
                // Initialised again for every file, with no template directory and the loader list
                // "file, classpath".
                VelocityTemplate.initVelocityEngine2((File) null, "file, classpath");

                VelocityTemplate velTemp = new VelocityTemplate("validator.vsl");
                
                velTemp.put("class", classe);
                
                // The output location follows the declared package, not the input path: class
                // a.b.Person gives sourceDir/a/b/PersonValidator.java. The directory has to exist
                // already, and FileWriter replaces any existing file.
                String outputFile = sourceDir + "/" + classe.getPackageName().replace('.','/') + "/" + classe.getName() + "Validator.java";

                FileWriter fw = new FileWriter(outputFile);
                
                velTemp.renderTo(fw);
                
                fw.close();
            }
            catch(Exception e) { throw new BuildException(e); }
        }
    }

    /**
     * Parses the given path, renders validator.vsl for its first class and writes the output as
     * execute does, throwing any failure to the caller.
     */
    private void generateValidator(String sourceFile) throws Exception
    {
        JavaDocBuilder jdb = new JavaDocBuilder();
        jdb.addSource(new FileReader(sourceFile));

        JavaSource jsrc = jdb.getSources()[0];
            
        JavaClass classe = jsrc.getClasses()[0];
            
        log("Generating validator for " + classe.getFullyQualifiedName());
            
        VelocityTemplate.initVelocityEngine2((File) null, "file, classpath");

        VelocityTemplate velTemp = new VelocityTemplate("validator.vsl");
            
        velTemp.put("class", classe);
            
        String outputFile = sourceDir + "/" + classe.getPackageName().replace('.','/') + "/" + classe.getName() + "Validator.java";

        FileWriter fw = new FileWriter(outputFile);
            
        velTemp.renderTo(fw);
            
        fw.close();
    }
}
