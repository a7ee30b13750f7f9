package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/**
 * Task para incrementar a versão
 */
public final class VersionIncrementTask extends Task
{
    private String separator = ".";
    /**
     * -1 means no value is skipped.
     */
    private int skipValue = -1;
    /**
     * The last field rolls over once it reaches this value.
     */
    private int maxValue = 9;
    private File propertiesFile;

    public VersionIncrementTask()
    {
    }

    private VersionIncrementTask(int skip)
    {
        skipValue = skip;
    }

    // caminho do ficheiro das propriedades onde reside a versão
    public void setPropertiesFile(File file)
    {
        propertiesFile = file;
    }

    public void setMaxValue(int maxValue)
    {
        this.maxValue = maxValue;
    }

    public void setSkipValue(int skip)
    {
        skipValue = skip;
    }

    public void setSeparator(String separator)
    {
        this.separator = separator;
    }

    @Override
    public final void execute()
    {
        // Without a file, only the in-memory "version" property changes, and it must already be
        // set because a null value throws in incrementVersion.
        if (propertiesFile == null)
        {
            // assume que a versão está no ficheiro de propriedades que está a ser utilizado
            String versionNumber = getProject().getProperty("version");  
            versionNumber = incrementVersion(versionNumber);

            getProject().setProperty("version", versionNumber);
        }
        else
        {
            try
            {
                String v = updateVersionFile(propertiesFile);
                getProject().setProperty("version", v);
            }
            catch(IOException e)
            {
                throw new BuildException(e);
            }
        }
    }

    // faz o load das propriedades do ficheiro, recebendo por argumento o File solicitado
    // escreve no fichieiro (com as novas propriedades) tendo em conta a actual versão
    //
    private String updateVersionFile(File file) throws IOException
    {
        Properties properties = new Properties();
        FileInputStream fis = new FileInputStream(file);
        String versionStr;

        try
        {
            // store rewrites the whole file, so comments and key order are lost and a "Version"
            // header with a timestamp comment is written.
            properties.load(fis);
            versionStr = properties.getProperty("version");
            if ( versionStr == null )
            {
                // A missing property fails before the file is rewritten.
                throw new BuildException("The file must have a version property!");
            }

            versionStr = incrementVersion(versionStr);

            properties.setProperty("version", versionStr);
        }
        finally
        {
            fis.close();
        }

        FileOutputStream fos = new FileOutputStream(file);

        try
        {
            properties.store(fos, "Version");
        }
        finally
        {
            fos.close();
        }

        return versionStr;
    }

    // devolve a versão incrementada
    //
    private String incrementVersion(String initialVersion)
    {
        // With "." and maxValue 9: "2.3.4" gives "2.3.5", "2.3.9" gives "2.4.0", "1.9.9" gives
        // "2.0.0", and "9" gives "10" because a lone field never rolls over. A blank string is
        // returned trimmed, a non-numeric last field throws, and the separator is matched
        // literally.
        initialVersion = initialVersion.trim();
        if ( initialVersion.length() == 0 ) return initialVersion; 
        
        // encontra a posição da última ocorrência do separador
        int rindex = initialVersion.lastIndexOf(separator);

        // Clamps -1 to 0 so the prefix is empty when there is no separator.
        int max = Math.max(rindex, 0);

        // Extrai o último campo, exemplo: 67 em 2.34.67
        String lastChar = initialVersion.substring(rindex + 1);

        // Extrai o prefixo desta versão, exemplo: 2.34
        String stringBuilder = initialVersion.substring(0, max);

        // transforma o último campo em inteiro
        int i = Integer.parseInt(lastChar);

        // Se tiver separador e o inteiro for igual ou superior ao valor máximo permitido,
        // incrementa recursivamente o prefixo e reinicia o último campo a 0
        //
        if ( rindex != -1 && i >= maxValue ) {
            String strMaxNum = incrementVersion(stringBuilder);
            return strMaxNum + separator + "0";
        }

        // incrementa o último campo
        i++;

        // salta o valor que deve ser ignorado
        //
        if ( skipValue != -1 && i == skipValue )
            i++;


        // A rolled-over field is always "0", even when skipValue is 0. Skipping can step past
        // maxValue: with skipValue 9, "1.8" gives "1.10".
        String result = rindex == -1 ? Integer.toString(i) : stringBuilder + separator + Integer.toString(i);
        return result;
    }

}
