/*
 * Validates the first file of an upload request and stores it. processUpload checks the file's
 * name, size and extension. It then either writes the file to targetDirectory under its name plus
 * a millisecond timestamp suffix, extracting the matching .xml entry when the upload is a zip, or,
 * with inMemory set, keeps a Reader over its stream. In both cases it records a name and a File,
 * and getUploadedFile returns that File afterwards. The two-argument constructor supplies the
 * request and directory that processUpload needs; the no-argument constructor leaves both null.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

import org.apache.commons.fileupload.DefaultFileItem;
import org.apache.commons.fileupload.FileUploadException;

public final class UploadedFileHandler
{
    private boolean zipExtraction = true;
    private boolean inMemory = false;
    private File uploadedFile = null;
    private Reader uploadedReader = null;
    private String uploadedName = null;
    private FileUploadRequest uploadRequest = null;
    private String targetDirectory = null;
    private String allowedExtensions;

    private static int defaultLimit = 5;

    public UploadedFileHandler()
    {
    }

    public UploadedFileHandler(FileUploadRequest input, String target)
    {
        this.uploadRequest = input;
        this.targetDirectory = target;
    }

    public void setAllowedExtensions(String extensions)
    {
        // extensions must be non-null. The list is lowercased once here, and processUpload
        // lowercases each extension and searches for it as a substring, so the list "xml,zip"
        // accepts "ZIP".
        this.allowedExtensions = extensions.toLowerCase();
    }

    private void setZipExtraction(boolean zipExtraction)
    {
        this.zipExtraction = zipExtraction;
    }

    private void setInMemory(boolean inMemory)
    {
        this.inMemory = inMemory;
    }

    public void processUpload() throws Exception
    {
        // Only the first file item is processed; an empty item list makes get(0) throw.
        DefaultFileItem smartUpload = (DefaultFileItem) uploadRequest.getFileItems().get(0);
        smartUpload.getSize();

        try
        {
            String fileName;
            fileName = FileUtils.getFileName(smartUpload.getName());
            String extension = FileUtils.getExtension(fileName);
            // The timestamp suffix is appended after the full name, for example report.txt is
            // staged as report.txt.<timestamp>.
            String randomSufix = new MutableDate().format2("yyyyMMddHHmmssSSS");

            if (fileName == null)
            {
                throw new NotImplementedException("Por favor, indique o nome do ficheiro.", defaultLimit);
            }

            if (smartUpload.getSize() == 0)
            {
                throw new NotImplementedException("O ficheiro " + fileName + " é inválido!");
            }

            if (TextUtils.isBlankOrEmpty(extension, true))
            {
                throw new NotImplementedException("A extensão " + extension + " é inválida!");
            }

            // The allowed-extension check applies only after setAllowedExtensions has been called;
            // while the list is null, any non-blank extension passes.
            if ((allowedExtensions != null) &&
                    (allowedExtensions.indexOf(extension.toLowerCase()) == -1))
            {
                throw new NotImplementedException("A extensão " + extension + " é inválida!");
            }

            if (fileName.startsWith("."))
            {
                throw new NotImplementedException("O nome do ficheiro " + fileName + " é inválido!");
            }

            if (!inMemory)
            {
                File stagedFile = new File(targetDirectory + "/" + fileName + "." + randomSufix);

                if (zipExtraction && extension.equalsIgnoreCase("zip"))
                {
                    try
                    {
                        // The zip entry looked up is the upload name with .zip replaced
                        // case-insensitively by .xml, for example orders.ZIP becomes orders.xml,
                        // staged as orders.xml.<timestamp>.
                        String xmlFileName = TextUtils.replaceIgnoreCase(fileName, ".zip", ".xml");

                        stagedFile = new File(targetDirectory + "/" + xmlFileName + "." + randomSufix);
                        OutputStream fileOutput = new FileOutputStream(stagedFile);

                        try
                        {
                            ZipUtils.unzipNamed(smartUpload.getInputStream(), fileOutput, xmlFileName);
                        }
                        finally
                        {
                            // The output stream is closed even when extraction fails, and any
                            // IOException from this block becomes a NotImplementedException.
                            fileOutput.close();
                        }

                    }
                    catch (IOException ioe)
                    {
                        ioe.printStackTrace();
                        throw new NotImplementedException("Formato do ficheiro ZIP inválido");
                    }
                }
                else
                {
                    try
                    {
                        smartUpload.write(stagedFile);
                    }
                    catch (FileUploadException e)
                    {
                        throw new NotImplementedException("Ocorreu um erro na escrita do ficheiro para disco.");
                    }
                }
                // The recorded name is the uploaded name, not the staged one, so for a zip it
                // still ends in .zip while the File points to the extracted .xml copy.
                setUploadedName(fileName);
                setUploadedFile(stagedFile);
            }
            else
            {

                // The Reader decodes with the platform default charset. The File recorded below
                // holds only the bare name, and nothing is written to disk.
                uploadedReader = new InputStreamReader(smartUpload.getInputStream());

                setUploadedName(fileName);
                setUploadedFile(new File(fileName));
            }

        }
        finally
        {
            // The temporary upload item is deleted whether validation and storage succeed or
            // throw.
            smartUpload.delete();
        }
    }

    private void setUploadedFile(File fich)
    {
        this.uploadedFile = fich;
    }

    private void setUploadedName(String fileName)
    {
        this.uploadedName = fileName;
    }

    public File getUploadedFile()
    {
        return uploadedFile;
    }

    private String getUploadedName()
    {
        return uploadedName;
    }

    private Reader getUploadedFileReader()
    {
        // The Reader exists only in in-memory mode, and it is null until processUpload has run.
        if (!inMemory)
        {
            throw new RuntimeException("If you wanto to use 'getUploadedFileReader' you have to set 'inMemory' to true.");
        }
        else
        {
            return uploadedReader;
        }
    }
}
