package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DirectoryScanner;
import org.apache.tools.ant.taskdefs.MatchingTask;
import org.apache.tools.ant.types.FileSet;

/**
 * Percorre um conjunto de JAR's e detecta as classes que estão duplicadas entre eles.
 */
public final class JarDuplicateChecker  extends MatchingTask
{
    // filesets
    private Vector filesets = new Vector();
    // package prefixes to be excluded
    private List excludes = null;
    // if failOnError, then class duplicates with different sizes generate a build exception, otherwise an error is logged
    private boolean failOnError = true;

    /**
     * Maps an entry path to the first jar where it was seen, across every fileset of the run, so
     * the earliest jar processed is the one reported as source.
     */
    private Map entriesByName = new HashMap();


    public JarDuplicateChecker()
    {
    }

    // adiciona um FileSet a verificar
    public void addFileset(FileSet fs) 
    {
        filesets.addElement(fs);
    }

    // os packages que está excluir nesta verificação
    public void setExcludes(String toExclude)
    {
        // Comma-separated package prefixes in dot form, e.g. "org.apache,com.foo"; null leaves the
        // current list as it is.
        if ( toExclude != null )
            this.excludes = ListUtils.split(toExclude, ",");
    }

    public void setFailOnError(boolean fail)
    {
        failOnError = fail;
    }

    // garante que existe pelo menos um fileset
    private void checkFilesets()
    {
        if(filesets.size() == 0) 
            throw new BuildException("At least a fileset element is required!", location);
    }
    

    // percorre todos os filesets e verifica-os
    @Override
    public final void execute()
    {
        // iterate through all the fileset elements given
        for(int i=0; i<filesets.size(); i++) 
        {
            FileSet fs = (FileSet)filesets.elementAt(i);
            DirectoryScanner dsr = fs.getDirectoryScanner(super.project);
            String[] files = dsr.getIncludedFiles();
            int n = 0;
            while(n < files.length) 
            {
                log("Processing " + files[n]);
                try
                { 
                    // The index advances inside the call, and any exception that escapes checkJar
                    // stops the whole task.
                    checkJar(new File(dsr.getBasedir(),files[n++]));
                }
                catch (Exception e) { throw new BuildException(e); }
            }
        }
    }

    // verifica o JAR
    private void checkJar(File jarFile)
    {
        try
        {
            ZipFile z = new ZipFile(jarFile);
            Enumeration zEnum = z.entries();

            while ( zEnum.hasMoreElements() )
            {
                ZipEntry e = (ZipEntry)zEnum.nextElement();

               // Only .class entries are compared; resources and manifests are ignored.
               String fileName = e.getName();

                // só interessamos classes
                if ( !fileName.endsWith(".class") ) continue;

                // se for uma class que está a ser excluída, continue... 
                if ( matchesExclude(excludes, e.toString()) ) continue;

                // se encontramos a classe já existe 
                if ( entriesByName.get(e.toString()) != null )
                    {
                    // The same path in two jars with different sizes is an error, which fails the
                    // build or is logged at level 0 depending on failOnError. Equal sizes only
                    // produce a warning (level 1).
                    JarEntryInfo jei = (JarEntryInfo)entriesByName.get(e.toString());

                    // e não têm o mesmo tamanho, lança um erro
                    if ( jei.size != e.getSize() ) 
                    {
                       if ( failOnError )
                            throw new BuildException("A classe "+e.toString()+" está duplicada e tem tamanho diferente ["+jei.sourceJar+"] ["+jarFile.getName()+"]");
                       else
                             log("***** ERRO ***** : A classe "+e.toString()+" está duplicada e tem tamanho diferente ["+jei.sourceJar+"] ["+jarFile.getName()+"]", 0);
                    } 
                    else
                        log("AVISO: A classe "+e.toString()+" está duplicada embora tenha tamanho igual ["+jei.sourceJar+"] ["+jarFile.getName()+"]",  1);
                }
                else
                    entriesByName.put(e.toString(), new JarEntryInfo(jarFile.getName(),e.getSize()));
            }
            z.close();
        }
        catch(IOException e)
        {
            // An unreadable or non-zip file is logged and skipped, and the remaining jars are
            // still checked.
            log("Error processing "+jarFile.getName()+". Not a jar?", 0);
            e.printStackTrace();
        }
    }

    // se o nome da class/package desta entry bate com o prefixo de algum dos packages que está a ser excluido
    private static boolean matchesExclude(List excludePrefixes, String entryName)
    {
        if (excludePrefixes == null)
            return false;

        for(Iterator it = excludePrefixes.iterator(); it.hasNext();)
        {
            // "com.foo" becomes "com/foo" and is matched as a plain prefix, so it also excludes
            // "com/foobar/X.class".
            String s = ((String) it.next()).replace('.', '/');
            if(entryName.startsWith(s))
                return true;
        }
        return false;
    }
}
