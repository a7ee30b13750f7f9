package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Classe que processa o ficheiro SAF-T XML começo a começo e sinaliza complementarmente os eventos de progresso para o
 * programa.
 */
public final class SaftFileHandler extends DefaultHandler implements SaftProgressReporter,
    AbortControl {

    /** Versão de XML aceite. */
    private static final String XML_VERSION = "1.0";

    /** Padrão para obtenção automática da versão de XML usada em um ficheiro XML. */
    private static final String VERSION_PATTERN = "version\\s*=\\s*[\"']\\s*"
        + "([0-9]*.[0-9]*)\\s*[\"']";

    /** Número de bytes lidos do início do ficheiro para obter a versão de XML. */
    private static final int HEADER_BYTES = 100;

    /** Localizador da posição no ficheiro XML. */
    private Locator locator;

    /** Classe para obter e recolher informação interessante de processamento. */
    private final Logger2 progress;

    /** Responsável pelo processamento e parsing de documento XML. */
    private final SAXParser parser;

    /** Responsável pela condução do processo de leitura e estruturação do ficheiro XML. */
    private AuditFileSaxHandler delegate;

    /** String stack para armazenar os names das tags do ficheiro XML. */
    private final Stack<String> elementStack = new Stack<String>();

    /** Flag para controlar a transmissão de eventos. */
    private boolean forwardEvents;

    private boolean initialized;

    /** Responsável pela contagem de bytes do ficheiro XML. */
    private CountingInputStream2 inputStream = null;

    /** Buffer com textos lidos por caractere. */
    private StringBuilder textBuffer;

    /** Flag para controlar a paragem do parse. */
    private boolean aborted = false;

    /** Tamanho do ficheiro. */
    private long bytesRead = 0;

    /** Classe responsável pela validação do ficheiro XML através do auxílio da classe "SaftAuditHandler". */
    private SaftAuditHandler validator;

    /** Versão do SAF-T do ficheiro. */
    private SaftVersion schemaVersion;

    /**
     * Shared by the validator built in the constructor and by the AuditFileReader registered in
     * setDelegate, so both count into the same object.
     */
    private CommunicationCounters errorCollector;

    /**
     * Cria uma nova instância de SaftFileHandler.
     *
     *
     * @param version
     *            the version
     *
     *
     * @param xmlParser
     *            the xml parser
     *
     *
     * @param logger
     *            the logger
     *
     *
     * @param parseParams
     *            the parse params
     *
     * @param sendEvents
     *            the send events
     *
     * @param selfBilling
     *            indicates it should be handled as a self-billing file
     */
    public SaftFileHandler(String version,
        SAXParser xmlParser, Logger2 logger,
        Map parseParams, boolean sendEvents, boolean selfBilling) {
        parser = xmlParser;
        progress = logger;

        schemaVersion = SaftVersion.findByCode(version);

        forwardEvents = sendEvents;

        // Cria colector de erros de comunicação
        errorCollector = new CommunicationCounters();
        // Must come after schemaVersion and errorCollector are set, since createValidator reads
        // both.
        validator = createValidator(logger, parseParams, errorCollector, sendEvents,
            selfBilling);
    }

    /**
     * Cria um coletor de dados SAFT Audit.
     *
     * @param logger -
     *            Classe para obter e recolher informação interessante de processamento.
     * @param parseData -
     *            Parâmetros do processamento.
     * @param errors -
     *            Colector de erros de comunicação.
     * @param eventList -
     *            Controla a transmissão de eventos.
     * @param selfBilling the self billing
     * @return SaftAuditHandler
     */
    private SaftAuditHandler createValidator(Logger2 logger, Map parseData,
        CommunicationCounters errors, boolean eventList, boolean selfBilling) {

        // The checks run in this order. A version for which isEfaturaMd holds wins even if
        // isOlderVersion also holds. SaftPtValidator receives no error collector, and every other
        // version gets SaftAuditHandler3.
        if (schemaVersion.isEfaturaMd()) {
            return new SaftAuditHandler2(logger, parseData, errors,
                eventList, selfBilling);
        }

        if (schemaVersion.isOlderVersion()) {
            return new SaftPtValidator(logger, parseData, eventList,
                selfBilling);
        }

        return new SaftAuditHandler3(logger, parseData, errors,
            eventList, selfBilling);
    }

    /**
     * Tamanho do ficheiro.
     *
     * @return the file size
     */
    @Override
    public synchronized long getFileSize() {
        // Returns the file length taken when validate starts, not the bytes parsed so far. It is 0
        // before the first validate.
        return bytesRead;
    }

    /*
     * (non-Javadoc)
     *
     * @see SaftProgressReporter#getBytesRead()
     */
    @Override
    public synchronized long getBytesRead() {
        // Zero until validate has opened the stream. After validate the last count stays readable
        // because the reference is kept.
        if (inputStream != null) {
            // inputStream を読み込んでいるのは SAX パーサなので
            // 解釈済みの文字データのバイト数を返す。
            return inputStream.getByteCount();
        }
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see AbortControl#setAborted(boolean)
     */
    @Override
    public synchronized void setAborted(boolean abort) {
        // The parse stops at the next startElement, characters or endElement callback, which
        // throws AbortedException.
        aborted = abort;
    }

    /*
     * (non-Javadoc)
     *
     * @see AbortControl#isAborted()
     */
    @Override
    public synchronized boolean isAborted() {
        return aborted;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    @Override
    public final void startDocument() throws SAXException {
        // Reencaminha o startDocument para o delegate
        if (delegate != null) {
            // startDocument, characters and endDocument reach the delegate whenever one is set.
            // startElement and endElement reach it only when forwardEvents is also true.
            delegate.startDocument();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String,
     * org.xml.sax.Attributes)
     */
    @Override
    public final void startElement(String p1, String p2, String p3, Attributes p4) throws SAXException {
        int pos;

        // Lança erro se fo pedido para abortar o parse
        if (aborted) {
            // AbortedException is also thrown from characters, which declares no checked
            // exception, so it is unchecked.
            throw new AbortedException();
        }
        // Apenas guarda o nome do elemento, para simplificar
        if ((pos = p3.lastIndexOf(':')) != -1) {
            // The namespace prefix is dropped, so "ns:Header" is stored as "Header" and paths do
            // not depend on the prefix.
            elementStack.push(p3.substring(pos + 1));
        } else {
            elementStack.push(p3);
        }

        // Verififica se é pedido para processar os eventos
        if (forwardEvents && delegate != null) {
            delegate.startElement(p1, p2, p3, p4);
        }

        // Reinicia o bufer do texto
        textBuffer = new StringBuilder();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Override
    public final void characters(char[] chars, int start, int length) {
        // Lança erro se fo pedido para abortar o parse
        if (aborted) {
            throw new AbortedException();
        }

        // Adiciona os caracteres ao conteúdo do texto
        textBuffer.append(new String(chars, start, length));

        // Reencaminha os caracteres para o delegate, se existir
        if (delegate != null) {
            delegate.characters(chars, start, length);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    public final void endElement(String p1, String p2, String p3) throws SAXException {

        // Lança erro se fo pedido para abortar o parse
        if (aborted) {
            throw new AbortedException();
        }

        // Selecciona o nome do elemento completo
        String fullPath = this.currentPath();

        // Selecciona os dados do caracters que estavam no bufer
        String textValue = textBuffer.toString();
        // Empacota a linha para ser utilizada na validação
        validator.dispatch(fullPath, textValue);

        // Verififica se é pedido para processar os eventos
        if (forwardEvents && delegate != null) {
            delegate.endElement(p1, p2, p3);
        }
        // Popped last so the path stays complete for both the validator and the delegate.
        elementStack.pop();
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    @Override
    public final void endDocument() throws ValidationException2, SaftStructureException {

        // Reencaminha o endDocument para o delegate
        if (delegate != null) {
            // The delegate finishes first. validateDocument then runs and may throw to reject the
            // whole file.
            delegate.endDocument();
        }

        // Indica o fim do documento à classe de validação para efectuar as
        // operações necessárias
        validator.validateDocument();
    }

    /**
     * Efectua o parsing do ficheiro XML.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws SAXException the SAX exception
     *
     * @param file
     *            the file
     */
    public final void validate(File file) throws IOException, SAXException {
        FileInputStream copy = null;
        try {
            // Taken before parsing so getFileSize is available to progress readers during the
            // parse.
            bytesRead = file.length();
            copy = new FileInputStream(file);
            inputStream = new CountingInputStream2(copy);
            // If the parse throws, onParseComplete below is skipped.
            this.validateStream(inputStream, file.getName());

            // Indicate end of parsing
            validator.onParseComplete();
        } finally {
            if (inputStream != null) {
                // The FileInputStream is also closed separately, which covers a failure while
                // wrapping it.
                inputStream.close();
            }
            if (copy != null) {
                copy.close();
            }
        }

    }

    /**
     * Valida o conteúdo do stream.
     *
     * @param iStream
     *            the i stream
     * @param fileName
     *            the file name
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws SAXException the SAX exception
     */
    private void validateStream(InputStream iStream, String fileName)
        throws IOException, SAXException {
        try {
            // push and pop are paired through the finally, so the progress context is restored
            // even when parsing fails.
            progress.push("SaftFileValidator");
            // Mostra info de inicio do parse do ficheiro
            progress.critical("Start validating SAFT file: "
                + fileName);
            // Indica ao parser qual o handler para o evento
            parser.parse(iStream, this);
            // Informa sobre o fim do parser
            progress.critical("Finished validating SAFT file");
        } finally {
            progress.pop();
        }
    }

    /**
     * Lê os primeiros bytes do ficheiro de forma a fazer a síntaxe XML de geração dos documentos.
     *
     *
     * @param file
     * @return str
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws SAXException the SAX exception
     *
     *
     */
    private String readFirstBytes(File file) throws IOException, SAXException {
        // Faz o parse simples do ficheiro tendo em conta os primeiros 100
        // bytes de forma a efectuar a leitura da versão do XML.
        String str;
        FileInputStream copy = null;
        try {
            progress.push("SaftFile - Processar primeiros bytes do ficheiro");
            StopWatch clock = new StopWatch();
            clock.start();
            copy = new FileInputStream(file);
            byte[] charBuffer = new byte[HEADER_BYTES];

            // An empty file, where read returns -1, or one shorter than HEADER_BYTES is rejected.
            int temp = copy.read(charBuffer); // lê os primeiros HEADER_BYTE
            // bytes do ficheiro
            if (temp != HEADER_BYTES) { // testa se existe menos bytes do que
                // os necessários
                progress.fatal((Object) ("Problemas a ler. Apenas leu "
                    + temp + "bytes"));
                throw new SAXException(
                    "Erro na leitura do ficheiro.");
            }
            clock.stop();
            progress
                .critical("SaftFile Tempo de processamento dos "
                    + "primeiros bytes do ficheiro: "
                    + clock.elapsedMillis());
            progress.pop();
            // Decoded with the platform default charset, since only the ASCII version attribute is
            // searched for.
            str = new String(charBuffer);
        } finally {
            if (copy != null) {
                copy.close();
            }
        }
        return str;
    }

    /**
     * Verifica a versão do XML declarada no ficheiro.
     *
     * @param file the file
     * @return string down of xml version
     * @throws IOException Signals that an I/O exception has occurred.
     * @throws SAXException the SAX exception
     */
    public final String validateXmlVersion(File file)
        throws IOException, SAXException {
        progress.push("SaftFileValidator - validateXMLVersion");
        // lê os primeiros bytes do ficheiro de forma a fazer a síntaxe XML
        // de geração dos documentos
        String firstBytes = readFirstBytes(file);
        // Stays "" when no version attribute appears in the first bytes, and that case is not
        // rejected.
        String xmlVersionColector = "";
        StopWatch clock = new StopWatch();
        clock.start();
        // Compile pattern
        Pattern pSearch = Pattern.compile(VERSION_PATTERN);

        // Obtain matcher for cut-down string
        Matcher mSearch = pSearch.matcher(firstBytes);

        // execute regex
        if (mSearch.find()) {
            // The dot in VERSION_PATTERN matches any character, so group 1 can be "1.0" or "1x0".
            xmlVersionColector = mSearch.group(1);
            // Accepted when the declared value is a substring of "1.0". "1.0" passes and "1.1"
            // fails.
            if (!XML_VERSION.contains(xmlVersionColector)) {
                progress.fatal((Object) ("Versão de XML inválida no ficheiro: "
                    + xmlVersionColector));
                throw new SAXException("A versão XML "
                    + xmlVersionColector
                    + " não é aceite, por favor"
                    + " use o standard " + XML_VERSION
                    + ".");
            }
        }
        clock.stop();
        progress.critical("XML Version Validation Time"
            + " (in milliseconds): " + clock.elapsedMillis());
        progress.pop();

        return xmlVersionColector;
    }

    /**
     * Current path.
     *
     * @return the full element path
     */
    private String currentPath() {
        StringBuilder bufer = new StringBuilder();

        // Selecciona o nome do elemento completo
        for (String name : elementStack) {
            // Every name is followed by a slash, including the last one. An empty stack gives "".
            bufer.append(name + "/");
        }

        return bufer.toString();
    }

    /**
     * Sets the saft content handler.
     *
     * @param newHandler
     *            the new saft content handler
     */
    public final void setDelegate(AuditFileSaxHandler newHandler) {
        // newHandler must not be null. Communication errors are collected only when its strategy
        // is an AuditFileReader.
        delegate = newHandler;
        // Se a versão usa o AuditFileReader, regista o colector de erros
        if (delegate.getStrategy() instanceof AuditFileReader) {
            AuditFileReader sr = (AuditFileReader) delegate
                .getStrategy();
            sr.setListener(errorCollector);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
     */
    @Override
    public final void setDocumentLocator(Locator locator2) {
        // Used by warning, error and fatalError to prefix line and column. A warning is rethrown
        // and stops the parse just as a fatal error does. error defers to the validator, whose
        // base version rethrows only the missing AuditFile declaration.
        locator = locator2;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.ErrorHandler#warning(org.xml.sax.SAXParseException)
     */
    @Override
    public final void warning(SAXParseException exception) throws SAXParseException {
        // Acrescenta contexto
        throw new SAXParseException("Linha: " + locator.getLineNumber() + "; coluna: " + locator.getColumnNumber() + "; "
            + exception.getMessage(), locator, exception);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.ErrorHandler#error(org.xml.sax.SAXParseException)
     */
    @Override
    public final void error(SAXParseException exception) throws SAXParseException, ConstraintException,
        SchemaValidationException {
        // Delega o tratamento do erro no validador
        validator.handleParseError(exception, (textBuffer != null) ? textBuffer.toString() : "", locator);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.xml.sax.ErrorHandler#fatalError(org.xml.sax.SAXParseException)
     */
    @Override
    public final void fatalError(SAXParseException exception) throws SAXParseException {
        // Acrescenta contexto
        throw new SAXParseException("Linha: " + locator.getLineNumber() + "; coluna: " + locator.getColumnNumber() + "; "
            + exception.getMessage(), locator, exception);
    }

    /**
     * Gets the collector.
     *
     * @return the collector
     */
    public final SaftAuditHandler getValidator() {
        // Exposed so callers can reach the validator after validate.
        return validator;
    }

    /**
     * Gets the delegate.
     *
     * @return the delegate
     */
    private AuditFileSaxHandler getDelegate() {
        return delegate;
    }

    /**
     * Gets the error collector.
     *
     * @return the error collector
     */
    private CommunicationCounters getErrorCollector() {
        return errorCollector;
    }

}
