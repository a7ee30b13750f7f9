/*
 * Ant task that copies a changelog into a new file. It first writes a header for the current
 * version with today's date, then copies input lines until it reaches the header of the last
 * released version. Version header lines and lines starting with "#GEEK:" are dropped on the way.
 * All four attributes are required, and both files are read and written as ISO-8859-1.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 *
 * Task que copia o changelog até à última versão, com um novo cabeçalho para a versão corrente
 * Remove as linhas de cabeçalho de versão e as linhas marcadas para o GEEK
 * 
 */
public final class ChangelogFilterTask extends Task {
    // inputs
    private String inputFilePath = null;
    private String outputFilePath = null;
    private String lastVersion = null;
    private String currentVersion = null;
    /**
     * A line starting with "[", the word "Versão", three dot-separated numbers and a parenthesised
     * group of four, two and two digits, then "]" and any trailing text.
     */
    private static final String VERSION_HEADER_REGEX = "\\[ *Vers\u00E3o [0-9]*\\.[0-9]*\\.[0-9]* \\([0-9][0-9][0-9][0-9]-[0-9][0-9]-[0-9][0-9]\\)\\ *].*";
    /**
     * Lines starting with "#GEEK:" are internal notes and are never copied.
     */
    private static final String GEEK_REGEX = "#GEEK:.*";

    public ChangelogFilterTask()
    {
        super();
    }

    public void setInputFilePath( String path)
    {
        inputFilePath = path;
    }

    public void setOutputFilePath( String path)
    {
        outputFilePath = path;
    }

    public void setLastVersion( String version)
    {
        lastVersion = version;
    }

    public void setCurrentVersion( String version)
    {
        currentVersion = version;
    }

    @Override
    public final void execute()
    {
        // valida os parâmetros obrigatórios
        if ( inputFilePath == null )
        {
            throw new BuildException("MUST DEFINE 'inputFilePath' ATTRIBUTE");        
        }

        if ( outputFilePath == null )
        {
            throw new BuildException("MUST DEFINE 'outputFilePath' ATTRIBUTE");        
        }

        if ( lastVersion == null )
        {
            throw new BuildException("MUST DEFINE 'lastVersion' ATTRIBUTE");        
        }

        if ( currentVersion == null )
        {
            throw new BuildException("MUST DEFINE 'currentVersion' ATTRIBUTE");        
        }

        try
        {
            MutableDate date = new MutableDate();
            RegexMatcher rmVersion = new RegexMatcher(VERSION_HEADER_REGEX);
            RegexMatcher rmGeek = new RegexMatcher(GEEK_REGEX);

            // lê
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(inputFilePath), "ISO-8859-1"));

            // escreve
            PrintStream out = new PrintStream( new FileOutputStream(outputFilePath), false, "ISO-8859-1");

            // The new header is written before any input is read, so it always heads the output.
            out.println("[Versão " + currentVersion + " (" + date.formatDate() + ")]");
            out.println();

            // When the two versions are equal the stop test below is disabled and the whole file
            // is copied, less the filtered lines.
            boolean sameVersion = lastVersion.equals(currentVersion);

            String lineStr = in.readLine();

            // processa
            while ( lineStr != null )
            {
                // Stops at the first version header that contains lastVersion anywhere in its
                // text, so "1.2" also stops at a "1.2.3" header.
                if ( !sameVersion && rmVersion.matches(lineStr) && lineStr.indexOf(lastVersion) != -1 )
                    // chegou ao cabeçalho da última versão
                    break;

                // despreza a linha se for cabeçalho de versão ou linha de tipo geek
                if ( rmVersion.matches(lineStr) || rmGeek.matches(lineStr) )
                    lineStr = in.readLine();
                else
                {
                    // escreve
                    out.println(lineStr);

                    // Reading the next line only after writing keeps one line in hand for the loop
                    // test.
                    lineStr = in.readLine();
                }
            }
            
            // Reached at end of input or at the last version's header; that header and everything
            // below it are left out of the output.
            in.close();
            out.flush();
            out.close();
        }
        catch(FileNotFoundException e) { throw new BuildException(e); }
        catch(IOException e) { throw new BuildException(e); }
    }
}
