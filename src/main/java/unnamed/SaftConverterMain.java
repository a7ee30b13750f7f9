package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.xml.sax.SAXException;

/**
 * Converte um ficheiro SAF-T para outro ficheiro.
 */
public final class SaftConverterMain {

    /** Conversor do ficheiro SAF-T. */
    private AuditFileSaxHandler converter;

    /**
     * Cria uma nova instância de SaftConverterMain.
     */
    public SaftConverterMain() {
    }

    /**
     * Função que converte o ficheiro com o nome que é passado por argumento.
     *
     * @param args ficheiro de entrada e ficheiro de saída
     * @throws ParserConfigurationException the parser configuration exception
     * @throws SAXException the SAX exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static void main(String[] args) throws IOException,
        ParserConfigurationException, SAXException, XMLStreamException {
        // Fewer than two arguments exit with status 1, and a missing input file exits with 2.
        // Arguments beyond the second are ignored.
        if (args == null || args.length < 2) {
            System.err
                .println("Usage: java -jar FACTEMICLI-<VERSION>-converter.jar [FILE_IN] [FILE_OUT]");
            System.exit(1);
        }

        File fileIn = new File(args[0]);
        File fileOut = new File(args[1]);
        if (!fileIn.exists()) {
            System.err.println("File '" + args[0] + "' doesn't exist.");
            System.exit(2);
        }

        // Se o ficheiro existir, apaga-o para ter a certeza que está vazio
        if (fileOut.exists()) {
            // Opening the FileOutputStream in convert also truncates an existing file.
            fileOut.delete();
        }

        SaftConverterMain cvt = new SaftConverterMain();
        cvt.convert(fileIn, fileOut);
    }

    /**
     * Função que converte o ficheiro com o nome que é passado por argumento.
     *
     * @param fileIn the file in
     * @param fileOut the file out
     * @throws ParserConfigurationException the parser configuration exception
     * @throws SAXException the SAX exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void convert(File fileIn, File fileOut)
        throws IOException, ParserConfigurationException, SAXException, XMLStreamException {
        // Logging is configured first so that the info messages below already go out through
        // LogFormatter.
        configureLogging();
        Logger logger = Logger.getLogger(this.getClass().getName());
        // The stream is opened before the try, so the finally only closes a stream that was
        // actually created. Any failure while converting still closes it.
        OutputStream out = new FileOutputStream(fileOut);
        try {
            logger.info("Started converting SAFT file");

            // Cria o leitor SAX
            converter = new AuditFileSaxHandler(SaftFileReader.resolveFormat(SaftFileReader.isSaftFile(fileIn),
                SaftFileReader.readAuditFileVersion(fileIn)), null);
            // The input file is read twice, first by parse and then by parseToStream.
            converter.parse(fileIn);
            converter.parseToStream(fileIn, out);

            logger.info("Finished converting SAFT file ("
                + converter.getFileSize() + " bytes read)");
        } finally {
            out.close();
        }
    }

    /**
     * Configura o sistema de logging na aplicação.
     */
    private void configureLogging() {
        // Aplica o formato próprio a todos os handlers existentes
        int i;

        // Only handlers attached to the root logger at this moment get the formatter. They accept
        // every level, so filtering is left to the loggers, and this package logs from INFO up.
        Logger global = Logger.getLogger("");
        Handler[] handlers = global.getHandlers();
        Handler h;
        for (i = 0; i < handlers.length; i++) {
            h = handlers[i];
            h.setLevel(Level.ALL);
            h.setFormatter(new LogFormatter());
        }

        Logger.getLogger(this.getClass().getPackage().getName())
            .setLevel(Level.INFO);
    }

}
