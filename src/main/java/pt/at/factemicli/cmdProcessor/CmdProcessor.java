/*
 * Runs one command-line job over an audit file. The constructor reads the options, detects
 * compression and the file format, chooses the converted-file path and seeds AppContext with the
 * settings. process() then does these steps in order: it fetches the unavailable years, checks the
 * client version (downloading and relaunching a newer jar when told to), checks the period and the
 * self-billing NIFs, and validates the file. A valid file is then either uploaded or turned into a
 * totals summary. Every result and error goes to the logger and, when an output path was given, to
 * a FileWriter as a small XML response built from errorFormat or summaryFormat. The steps share
 * state through instance fields, so process() depends on the constructor having run first, and it
 * closes the writer when it ends.
 */
package pt.at.factemicli.cmdProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.stream.XMLStreamException;

import org.xml.sax.SAXException;

import pt.at.factemicli.cmdProcessor.UnavailableYears;
import pt.at.factemicli.cmdProcessor.Operation;
import pt.at.factemicli.cmdProcessor.OptionKey;
import pt.at.factemicli.cmdProcessor.ProgressIndicator;
import pt.at.factemicli.cmdProcessor.VersionChecker;

import unnamed.AuditFileException;
import unnamed.AuditFileSaxHandler;
import unnamed.AppContext;
import unnamed.DocumentTotals4;
import unnamed.FileUtils;
import unnamed.Logger2;
import unnamed.Messages;
import unnamed.PeriodChecks;
import unnamed.ReportInput;
import unnamed.SaftFileHandler;
import unnamed.SaftFileReader;
import unnamed.SaftProgressReporter;
import unnamed.SaftPtValidator;
import unnamed.SaftStructureException;
import unnamed.SaftUploader;
import unnamed.SaftVersion;
import unnamed.SchemaValidationException;
import unnamed.ServiceUnavailableException;
import unnamed.StopWatch;
import unnamed.TextUtils;
import unnamed.TextUtils2;
import unnamed.TotalsTablePrinter;
import unnamed.WsSecurityHeaderBuilder;

/**
 * Instances hold per-run state in mutable fields. The no-argument constructor throws, so the only
 * way to build an instance is with the options and logger.
 */
public class CmdProcessor {

    /**
     * Path suffixes appended to the uploadEndpoint setting. isAutofaturacao decides which one is
     * used, both in process() and in getUploadUrl().
     */
    private static final String APPLET_PATH = "/enviarSaftAppletNovo.action";
    private static final String AUTOFATURACAO_PATH = "/enviarSaftCmdAutofaturacao.action";

    private static int STATUS_SUCCESS = 200;
    private static int STATUS_REDIRECT = 302;
    private static int CONNECT_TIMEOUT = 30000;
    private static int READ_TIMEOUT = 120000;
    private static String KEY_CODE = "code";
    private static String KEY_ERROR = "error";
    private static String KEY_TOTAL_FATURAS = "totalFaturas";
    private static String KEY_TOTAL_CREDITOS = "totalCreditos";
    private static String KEY_TOTAL_DEBITOS = "totalDebitos";
    private static String KEY_WARNING = "warning";
    private static String KEY_ID_FICHEIRO = "idFicheiro";
    private static String KEY_CREATED_DATE = "createdDate";

    /**
     * Shared with the ProgressIndicator threads through reportProgress. The constructor pushes the
     * operation code onto it. process() pops all entries after a valid file is handled and also
     * when an exception reaches its outer catch.
     */
    Logger2 logger;
    /**
     * Stays null unless the FILE_OUTPUT option is non-blank. Every report path checks it for null
     * before writing, and process() closes it in its finally block.
     */
    private FileWriter outputWriter;
    /**
     * Built from the FILE_INPUT option with no existence check. A missing file shows up through
     * SaftFileReader or later, during validation.
     */
    private File inputFile;

    /**
     * Created inside validate() only when a converted file is needed and the input is not
     * compressed. After its parse it becomes the validator's delegate.
     */
    private AuditFileSaxHandler saftAnalyser;
    /**
     * Created in process() just before validate(). getValidator() is cast to SaftPtValidator for
     * older formats and to ReportInput for the rest, so the cast must match
     * saftVersion.isOlderVersion().
     */
    private SaftFileHandler saftValidator;
    private SaftUploader saftUploader;
    /**
     * Version checker for this client. Its client version is sent as the versaoCliente upload
     * parameter.
     */
    private VersionChecker cmdClient;
    private SaftVersion saftVersion;

    /**
     * Derived from the operation in the constructor. Operation ENVIAR sets both isSending and
     * isValidating, VALIDAR sets only isValidating, and any other operation leaves both false.
     */
    private boolean isSending = true;
    private boolean isValidating = true;
    /**
     * Stays false unless validate() returns true, and it gates both the upload and the summary
     * output.
     */
    private boolean isFileValid = false;
    /**
     * True when SaftFileReader.isSaftFile accepts the input. It decides whether the input is
     * copied byte for byte instead of going through the analyser conversion.
     */
    private boolean isCompressed = false;
    private boolean isAutofaturacao = false;

    /**
     * Holds what readAuditFileVersion returned. It is passed to resolveFormat and becomes the
     * argument of the FORMAT_NOT_ALLOWED_FOR_PERIOD message.
     */
    private String fileContent = null;
    private Map options;
    /**
     * Set by validateXmlVersion at the start of validate() and sent as versaoXML with the upload.
     */
    private String xmlVersion;

    /**
     * Codes written into the code attribute of errorFormat. The literals "-666" and "-3" used in
     * process() have the same values as ERROR_SERVER and ERROR_FORMAT.
     */
    private static int STATUS_OK = 200;
    private static int ERROR_FORMAT = -3;
    private static int ERROR_SCHEMA = -6;
    private static int ERROR_UNKNOWN = -7;
    private static int ERROR_SAME_FILE = -8;
    private static int ERROR_PERIOD = -9;
    private static int ERROR_SERVER = -666;

    /**
     * Elapsed milliseconds of the full validation pass as a string. It stays null when validation
     * ends through the SaftStructureException branch, and it is then sent as null.
     */
    private String validationTime;

    /**
     * {0} is the numeric code and {1} the message. For example, code -8 and a text T produce a
     * response element with code "-8" that wraps T in errors/error.
     */
    private MessageFormat errorFormat = new MessageFormat("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?> "
            + "<response code=\"{0}\">" + "<errors><error>{1}</error>" + "</errors></response>");

    /**
     * Takes five arguments in a fixed order: status, invoice count, total credit, total debit and
     * input file name. Both summary builders fill their arrays in exactly this order.
     */
    private MessageFormat summaryFormat = new MessageFormat("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?> "
            + "<response code=\"{0}\">" + "<totalFaturas>{1}</totalFaturas>" + "<totalCreditos>{2}</totalCreditos>"
            + "<totalDebitos>{3}</totalDebitos>" + "<nomeFicheiro>{4}</nomeFicheiro>" + "</response>");

    /**
     * Assigned only when sending. While it is null, validate() skips the analysis and conversion
     * stage, and process() has nothing to delete on failure.
     */
    private File convertedFile = null;

    /**
     * Throws checked I/O and XML exceptions from reading the input's version. Options are read
     * through OptionKey constants, so the map must be keyed by OptionKey values.
     */
    public CmdProcessor(Map options, Logger2 logger)
            throws IOException, ParserConfigurationException, XMLStreamException, SAXException {

        this.logger = logger;
        this.options = options;

        Map parameters = new HashMap();

        // Operation.fromCode turns the OPERACAO text into an Operation, and its code becomes the
        // logger's first context entry.
        Operation operation = Operation.fromCode((String) options.get(OptionKey.OPERACAO));
        logger.push(operation.getCode());
        isValidating = operation.equals(Operation.VALIDAR) || operation.equals(Operation.ENVIAR);
        isSending = operation.equals(Operation.ENVIAR);
        // Only the presence of the AUTOFATURACAO key counts. Its value is not read.
        isAutofaturacao = options.containsKey(OptionKey.AUTOFATURACAO);

        inputFile = new File((String) options.get(OptionKey.FILE_INPUT));
        logger.critical("Ficheiro selecionado: " + inputFile.getAbsolutePath());
        // These calls must stay in this order, because resolveFormat needs both the version text
        // and the compression flag read before it.
        fileContent = SaftFileReader.readAuditFileVersion(inputFile);
        isCompressed = SaftFileReader.isSaftFile(inputFile);
        saftVersion = SaftFileReader.resolveFormat(isCompressed, fileContent);

        // Só no caso de enviar é que cria o ficheiro no diretório escolhido
        if (isSending) {
            // A non-blank FILE_CONVERTED option overrides the default location.
            if (!TextUtils.isBlankOrEmpty((String) options.get(OptionKey.FILE_CONVERTED), true)) {
                convertedFile = new File((String) options.get(OptionKey.FILE_CONVERTED));
            } else {
                // By default the converted file sits next to the input and is named base name +
                // variant tag + getExtension(). When the input has no parent, the prefix stays
                // empty and the path is relative to the working directory.
                String path = "";
                if (!TextUtils.isBlankOrEmpty(inputFile.getParent(), true)) {
                    path = inputFile.getParent() + File.separator;
                }
                convertedFile = new File(path + FileUtils.getBaseName(inputFile.getName()) + saftVersion.getVariantTag()
                        + FileUtils.getExtension(inputFile.getName()));
            }
        }

        // A blank END_POINT falls back to the built-in default endpoint.
        if (!TextUtils.isBlankOrEmpty((String) options.get(OptionKey.END_POINT), true)) {
            parameters.put("uploadEndpoint", options.get(OptionKey.END_POINT));
        } else {
            parameters.put("uploadEndpoint", "https://faturas.portaldasfinancas.gov.pt/");
        }
        // A blank NIVEL_VALIDACAO falls back to level "2".
        if (!TextUtils.isBlankOrEmpty((String) options.get(OptionKey.NIVEL_VALIDACAO), true)) {
            parameters.put("validationLevel", options.get(OptionKey.NIVEL_VALIDACAO));
        } else {
            parameters.put("validationLevel", "2");
        }

        // so para ter a certeza que se colocou o NIF correto, se estiver algum /nif
        // ele fica so com o primeiro nif
        String nif = TextUtils.isBlankOrEmpty((String) options.get(OptionKey.NIF), true) ? null
                : (String) options.get(OptionKey.NIF);
        // Only the part before the first "/" is kept: "111/222" becomes "111". A null or blank NIF
        // becomes null.
        parameters.put("emitente", TextUtils.isBlankOrEmpty(nif, true) ? null : nif.split("/")[0]);
        parameters.put("localizacaoFicheiro", options.get(OptionKey.FILE_INPUT));
        parameters.put("ano", options.get(OptionKey.ANO));
        parameters.put("mes", TextUtils.zeroPad((String) options.get(OptionKey.MES), 2));
        parameters.put("operacao", options.get(OptionKey.OPERACAO));
        // Stored even when absent; the value is then null. process() reads it back only for
        // self-billing uploads.
        parameters.put("emitenteAutofaturacao", options.get(OptionKey.NIF_EMITENTE_AUTOFATURACAO));

        // process() reads this map again through AppContext.getInstance().getSettings() and adds
        // to it, so this call must come before process().
        AppContext.initialize(parameters);
    }

    /**
     * Repeats the constructor's setup but takes the emitter from firstNif. Each call pushes one
     * more operation code onto the logger and initializes AppContext again with a new map.
     */
    private void loadOptions() throws IOException, ParserConfigurationException, XMLStreamException, SAXException {
        Map parameters = new HashMap();

        Operation operation = Operation.fromCode((String) options.get(OptionKey.OPERACAO));
        logger.push(operation.getCode());
        isValidating = operation.equals(Operation.VALIDAR) || operation.equals(Operation.ENVIAR);
        isSending = operation.equals(Operation.ENVIAR);
        isAutofaturacao = options.containsKey(OptionKey.AUTOFATURACAO);

        inputFile = new File((String) options.get(OptionKey.FILE_INPUT));
        logger.critical("Ficheiro selecionado: " + inputFile.getAbsolutePath());
        fileContent = SaftFileReader.readAuditFileVersion(inputFile);
        isCompressed = SaftFileReader.isSaftFile(inputFile);
        saftVersion = SaftFileReader.resolveFormat(isCompressed, fileContent);

        if (isSending) {
            if (!TextUtils.isBlankOrEmpty((String) options.get(OptionKey.FILE_CONVERTED), true)) {
                convertedFile = new File((String) options.get(OptionKey.FILE_CONVERTED));
            } else {
                String path = "";
                if (!TextUtils.isBlankOrEmpty(inputFile.getParent(), true)) {
                    path = inputFile.getParent() + File.separator;
                }
                convertedFile = new File(path + FileUtils.getBaseName(inputFile.getName()) + saftVersion.getVariantTag()
                        + FileUtils.getExtension(inputFile.getName()));
            }
        }

        if (!TextUtils.isBlankOrEmpty((String) options.get(OptionKey.END_POINT), true)) {
            parameters.put("uploadEndpoint", options.get(OptionKey.END_POINT));
        } else {
            parameters.put("uploadEndpoint", "https://faturas.portaldasfinancas.gov.pt/");
        }
        if (!TextUtils.isBlankOrEmpty((String) options.get(OptionKey.NIVEL_VALIDACAO), true)) {
            parameters.put("validationLevel", options.get(OptionKey.NIVEL_VALIDACAO));
        } else {
            parameters.put("validationLevel", "2");
        }

        parameters.put("emitente", firstNif((String) options.get(OptionKey.NIF)));
        parameters.put("localizacaoFicheiro", options.get(OptionKey.FILE_INPUT));
        parameters.put("ano", options.get(OptionKey.ANO));
        parameters.put("mes", TextUtils.zeroPad((String) options.get(OptionKey.MES), 2));
        parameters.put("operacao", options.get(OptionKey.OPERACAO));
        parameters.put("emitenteAutofaturacao", options.get(OptionKey.NIF_EMITENTE_AUTOFATURACAO));

        AppContext.initialize(parameters);
    }

    /**
     * Any exception inside the body is logged through warnWithCause and swallowed. The only
     * checked exception that can escape is an IOException from closing outputWriter in the finally
     * block.
     */
    final void process() throws IOException {
        try {
            // The same map built in the constructor. It is changed in place below when
            // anosIndisponiveis is added.
            Map settings = AppContext.getInstance().getSettings();
            // Ficheiro onde será colocado o resumo do upload (erro ou informação
            if (!TextUtils.isBlankOrEmpty((String) options.get(OptionKey.FILE_OUTPUT), true)) {
                // FileWriter truncates an existing file, so any earlier content at that path is
                // lost once the run starts.
                outputWriter = new FileWriter((String) options.get(OptionKey.FILE_OUTPUT));
            }
            UnavailableYears unavailableYears = new UnavailableYears(Logger2.getDefault(),
                    (String) settings.get("uploadEndpoint"));
            // A null result raises ServiceUnavailableException. The outer catch only logs it, so
            // no XML response reaches the output file in that case.
            String unavailable = unavailableYears.fetchUnavailableYears();
            if (unavailable == null) {
                throw new ServiceUnavailableException("Serviço temporariamente indisponível. Por favor tente mais tarde.");
            }
            settings.put("anosIndisponiveis", unavailable);

            // Checks the client version against the same endpoint, using the file format code.
            cmdClient = new VersionChecker(Logger2.getDefault(), (String) settings.get("uploadEndpoint"),
                    saftVersion.getCode());
            // Builds the jar name from the current client version. The replace calls below strip
            // the same prefix and suffix again, so the version ends up unchanged unless it
            // contains those texts itself.
            String localFileName = "FACTEMICLI-" + cmdClient.getClientVersion() + "-cmdClient.jar";

            // When the check fails, the error is logged. A blocker error ends the run right away,
            // and any other failure switches to fetching and running the newer jar.
            if (!cmdClient.checkVersion()) {
                String error = cmdClient.getError().getMessage() + cmdClient.getLatestVersion() + ".";
                String errorMessage = errorFormat.format(new String[]{cmdClient.getError().getCode() + "", error});
                logger.critical(errorMessage);
                if (cmdClient.getError() == VersionError.VERSION_NUMBER_INFERIOR_TO_BLOCKER_VERSION) {
                    return;
                }
                String source = "";
                // Without a CAMINHO option, the target folder is read from standard input, so the
                // run blocks until a line arrives.
                if (!options.containsKey(OptionKey.CAMINHO)) {
                    Scanner reader = new Scanner(System.in);
                    System.out.println("Indique o caminho completo para guardar o novo jar: ");
                    source = reader.nextLine();
                } else {
                    source = (String) options.get(OptionKey.CAMINHO);
                }

                source += File.separator;
                // The jar name uses the minimum format version returned by the checker, not the
                // current client version.
                String remoteFileName = "FACTEMICLI-" + cmdClient.getMinimumSaftVersion() + "-cmdClient.jar";

                String localPath = source + remoteFileName;

                // An existing jar at that path is reused without downloading it again.
                File f = new File(localPath);
                if (!f.exists()) {
                    logger.critical("A tentar obter...");
                    // The download URL is the upload endpoint followed by the static java folder
                    // and the jar name.
                    String cmdClientPath = settings.get("uploadEndpoint") + "/factemipf_static/java/";
                    if (!downloadFile(cmdClientPath + remoteFileName, localPath)) {
                        logger.critical("Não foi possível fazer download do jar, por favor tente mais tarde ou faça download manualmente através de: "
                                + settings.get("uploadEndpoint"));
                        return;
                    }
                    logger.critical("Download do novo jar terminado com sucesso.");
                }

                // CHAMAR CLIentCMD
                relaunchCmdClient(remoteFileName, localPath);
                // The child process does the work, so this run stops after the child has exited.
                return;
            }
            cmdClient.setClientVersion(localFileName.replace("FACTEMICLI-", "").replace("-cmdClient.jar", ""));

            // Se o ficheiro convertido for igual ao ficheiro de input ele aborta
            if (isSending && convertedFile != null && inputFile != null && inputFile.getAbsolutePath().equals(convertedFile.getAbsolutePath())) {
                // Sending would open convertedFile for writing, which truncates it. If it were the
                // input file, the data still to be read would be destroyed, so the run is refused
                // with code -8.
                String errorMessage = errorFormat.format(new String[]{ERROR_SAME_FILE + "",
                    "O ficheiro resumido não pode ser o mesmo que o ficheiro seleccionado para envio."});
                if (outputWriter != null) {
                    outputWriter.write(errorMessage);
                }
                logger.critical(errorMessage);
                return;
            }

            // Period, year and NIF checks run only for the validating operations.
            if (isValidating) {
                // Verificar se o período pode ser usado ou não
                int ano = Integer.parseInt((String) options.get(OptionKey.ANO));
                // A missing or non-numeric year or month throws NumberFormatException, which the
                // outer catch logs.
                int mes = Integer.parseInt((String) options.get(OptionKey.MES));
                // Older formats are rejected from 2017/7 on. For example, 2017/7 and 2018/1 are
                // rejected, while 2017/6 passes this test.
                if ((ano > 2017 || (ano == 2017 && mes >= 7)) && saftVersion.isOlderVersion()) {
                    String errorMessage = errorFormat.format(new String[]{"-666",
                        Messages.FORMAT_NOT_ALLOWED_FOR_PERIOD.format(new Object[]{fileContent})});
                    if (outputWriter != null) {
                        outputWriter.write(errorMessage);
                    }
                    logger.critical(errorMessage);
                    return;
                } else {
                    // Years before 2014 are rejected whatever the format.
                    if (ano < 2014) {
                        String errorMessage = errorFormat.format(new String[]{"-666", Messages.YEAR_NOT_SUPPORTED.format(null)});
                        if (outputWriter != null) {
                            outputWriter.write(errorMessage);
                        }
                        logger.critical(errorMessage);
                        return;
                    } else {
                        if (isAutofaturacao) {
                            // Compares the raw NIF option, including any "/" suffix, with the
                            // self-billing emitter. When they are equal the run stops with code
                            // -3.
                            if (options.get(OptionKey.NIF)
                                    .equals(options.get(OptionKey.NIF_EMITENTE_AUTOFATURACAO))) {
                                String errorMessage = errorFormat
                                        .format(new String[]{"-3", Messages.SELF_BILLING_SAME_NIF.format(new Object[]{options.get(OptionKey.NIF)})});
                                if (outputWriter != null) {
                                    outputWriter.write(errorMessage);
                                }
                                logger.critical(errorMessage);
                                return;
                            }
                        }
                    }
                }
                // Validação de ficheiro
                saftValidator
                        = AppContext.getInstance().createValidator(settings, saftVersion.getCode(), isSending, isAutofaturacao);
                // Its result decides whether the upload or the summary runs below.
                isFileValid = validate(inputFile);
            }

            // Upload file
            if (isFileValid) {
                // Sending uploads the converted file. Validating only prints the summary of totals
                // instead.
                if (isSending) {

                    // Se o ficheiro for zipado tem de haver o passo de convertedFile já que
                    // no validator não se consegue ler o ficheiro se passar por esse passo
                    if (isCompressed) {
                        // validate() skips the conversion for compressed input, so here the input
                        // is copied unchanged to convertedFile and that copy is what gets
                        // uploaded.
                        FileInputStream fis = null;
                        FileOutputStream fos = null;
                        FileChannel source = null;
                        FileChannel destination = null;

                        try {
                            fis = new FileInputStream(inputFile);
                            fos = new FileOutputStream(convertedFile);
                            source = fis.getChannel();
                            destination = fos.getChannel();
                            // Transfers from position 0 up to the source channel's size, reported
                            // at the time of the call.
                            destination.transferFrom(source, 0, source.size());
                        } finally {
                            // Closing a file stream also closes its channel, so the later channel
                            // closes have no further effect.
                            if (fis != null) {
                                fis.close();
                            }
                            if (fos != null) {
                                fos.close();
                            }
                            if (source != null) {
                                source.close();
                            }
                            if (destination != null) {
                                destination.close();
                            }
                        }
                    }

                    String UPLOAD_FILE_PATH = "";
                    // Self-billing uploads go to their own path on the same endpoint.
                    if (!isAutofaturacao) {
                        UPLOAD_FILE_PATH = settings.get("uploadEndpoint") + APPLET_PATH;
                    } else {
                        UPLOAD_FILE_PATH = settings.get("uploadEndpoint") + AUTOFATURACAO_PATH;
                    }

                    logger.critical("Endpoint:" + UPLOAD_FILE_PATH);
                    // For https, a TLS context with the default key and trust managers becomes the
                    // default socket factory of every later HttpsURLConnection in this JVM.
                    if (UPLOAD_FILE_PATH.startsWith("https")) {
                        SSLContext sslCtx = SSLContext.getInstance("TLS");
                        sslCtx.init(null, null, null);
                        HttpsURLConnection.setDefaultSSLSocketFactory(sslCtx.getSocketFactory());
                    }
                    saftUploader = AppContext.getInstance().getUploader();
                    Map parameters = new HashMap();
                    // Year and month come from the settings, where the month was already
                    // zero-padded by the constructor.
                    parameters.put("ano", settings.get("ano"));
                    parameters.put("mes", settings.get("mes"));
                    parameters.put("versaoSaft", saftVersion.getCode());
                    parameters.put("validationTime", validationTime);
                    parameters.put("versaoCliente", cmdClient.getClientVersion());
                    parameters.put("versaoXML", xmlVersion);
                    // The emitente parameter is sent only for self-billing and then holds the
                    // emitter NIF.
                    if (isAutofaturacao) {
                        parameters.put("emitente", settings.get("emitenteAutofaturacao"));
                    }

                    String userName = (String) options.get(OptionKey.NIF);
                    String password = (String) options.get(OptionKey.PASSWORD);

                    // The NIF and password go only into the security header map, not into the form
                    // parameters.
                    Map headers = new WsSecurityHeaderBuilder(logger, userName, password).createSecurityHeader();
                    headers.put("OrigemUpload", "BATCH_CLIENT");
                    // Only the presence of the TESTE key counts; its value is not read.
                    if (options.containsKey(OptionKey.TESTE)) {
                        headers.put("UploadTeste", "true");
                    }

                    // The progress thread reports the uploader's progress while the upload runs.
                    // The finally block interrupts it whatever the outcome.
                    Thread t = new Thread(new ProgressIndicator(this, saftUploader, "A enviar..."));
                    try {
                        StopWatch timer = new StopWatch();
                        t.start();
                        timer.start();
                        Map response = saftUploader.upload(UPLOAD_FILE_PATH, convertedFile, parameters, headers);
                        timer.stop();
                        logger.critical("SAFT file sent time (in milliseconds): " + String.valueOf(timer.elapsedMillis()));
                        if (outputWriter != null) {
                            // The server's reply, stored under the "response" key, is written out
                            // unchanged.
                            outputWriter.write((String) response.get("response"));
                        }
                        logger.critical(response.get("response"));
                    } catch (Exception se) {
                        // Every upload failure is written out with code -666. A SAXException gets
                        // its own message, because it points at the reply from the server rather
                        // than at sending the file.
                        String errorMessage = errorFormat.format(new String[]{"-666", "Ocorreu um erro ao enviar o ficheiro."});
                        if (se instanceof SAXException) {
                            errorMessage = errorFormat
                                    .format(new String[]{"-666", "Ocorreu um erro ao receber a resposta do servidor."});
                        }
                        if (outputWriter != null) {
                            outputWriter.write(errorMessage);
                        }
                        logger.critical(errorMessage);
                        logger.critical(se.getMessage());
                        logger.error(se);
                    } finally {
                        t.interrupt();
                    }
                } else {
                    String summary[];
                    // Older formats read their counts from SaftPtValidator. The others take the
                    // invoice count from the summary and the credit and debit from the totals.
                    if (saftVersion.isOlderVersion()) {
                        SaftPtValidator saftPtValidator = (SaftPtValidator) saftValidator.getValidator();
                        summary = new String[]{
                            STATUS_OK + "",
                            saftPtValidator.getInvoiceCount() + "",
                            saftPtValidator.getDeclaredTotalCredit() + "",
                            saftPtValidator.getDebitTotal().toString(),
                            inputFile.getName()};
                    } else {
                        ReportInput report = (ReportInput) saftValidator.getValidator();
                        summary = new String[]{
                            STATUS_OK + "",
                            report.getSummary().getInvoiceStats().getNumberOfEntries() + "",
                            report.getTotals().getInvoiceStats().getTotalCredit().toString(),
                            report.getTotals().getInvoiceStats().getTotalDebit().toString(),
                            inputFile.getName()};
                    }

                    if (outputWriter != null) {
                        outputWriter.write(summaryFormat.format(summary));
                    }
                    logger.critical(summaryFormat.format(summary));
                }
                // Clears the logger context only on this success path; the invalid-file branch
                // below leaves it as is.
                logger.popAll();
            } else {
                // Removes any converted output left by a failed validation. The boolean result of
                // delete is ignored.
                if (convertedFile != null) {
                    convertedFile.delete();
                }
            }

        } catch (Exception e) {
            // Logs the error with its cause but writes nothing to the output file, so outputWriter
            // gets no response for these failures.
            logger.warnWithCause("Ocorreu um erro no processamento", e);
            logger.popAll();
        } finally {
            if (outputWriter != null) {
                outputWriter.close();
            }
        }
    }

    /**
     * Copies the URL's stream into the target path and replaces any existing file. Returns false
     * after logging on IOException, which includes a malformed URL.
     */
    private boolean downloadFile(String url, String outputPath) {
        try {
            Files.copy(new URL(url).openStream(), Paths.get(outputPath), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException ex) {
            logger.error("Falhou o download do jar do cmd:" + ex);
            return false;
        }
    }

    /**
     * Runs the downloaded jar as a child process with the original options. It builds a separate
     * display string for the log, copies the child's standard output line by line into the logger
     * until it ends, then waits for the child to exit.
     */
    private void relaunchCmdClient(String fullFileName, String localPath) throws IOException {
        try {
            // Cria o comando com o java e o nome do jar
            String command = "java -jar \"" + localPath + "\" ";
            // Builds the exec argument list. Each option key is followed by its value when that
            // value is non-blank, in the map's iteration order. Every value stays one argument, so
            // paths with spaces need no quotes.
            List<String> args = new ArrayList<>(Arrays.asList("java", "-jar", localPath));
            for (Object o : options.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                args.add(((OptionKey) entry.getKey()).getKey());
                if (!TextUtils.isBlankOrEmpty((String) entry.getValue(), true)) {
                    args.add((String) entry.getValue());
                }
            }

            // adiciona as opcoes do comando original
            command += options.entrySet().stream().map(stringStringEntry -> {
                // Only for display: blank values show just the key, input and output paths are
                // quoted, the password is shown as asterisks, and every other option appears as
                // key, a space and the value.
                String option = "";
                if (TextUtils.isBlankOrEmpty(((String) ((Map.Entry) stringStringEntry).getValue()), true)) {
                    option = ((OptionKey) ((Map.Entry) stringStringEntry).getKey()).getKey();
                } else {
                    if (OptionKey.FILE_INPUT.getKey().equals(((OptionKey) ((Map.Entry) stringStringEntry).getKey()).getKey())
                            || OptionKey.FILE_OUTPUT.getKey().equals(((OptionKey) ((Map.Entry) stringStringEntry).getKey()).getKey())) {
                        option = (((OptionKey) ((Map.Entry) stringStringEntry).getKey()).getKey() + " \"" + ((Map.Entry) stringStringEntry).getValue() + "\"");
                    } else if (OptionKey.PASSWORD.equals(((Map.Entry) stringStringEntry).getKey())) {
                        option = (((OptionKey) ((Map.Entry) stringStringEntry).getKey()).getKey() + " ********");
                    } else {
                        option = (((OptionKey) ((Map.Entry) stringStringEntry).getKey()).getKey() + " " + ((Map.Entry) stringStringEntry).getValue());
                    }
                }

                return option;
            }).collect(Collectors.joining(" "));

            logger.critical("A efetuar nova submissão com o cliente de linha de comandos atualizado (" + fullFileName + ")");
            logger.critical("A correr: " + command);

            // The array form of exec passes the arguments straight to the process, with no shell
            // parsing of the text.
            Process process = Runtime.getRuntime().exec(args.toArray(new String[0]));

            // Então, lê a saída do processo
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                // Only standard output is copied to the logger. The loop ends when the child
                // closes that stream.
                String line;
                while ((line = reader.readLine()) != null) {
                    logger.critical(line);
                }
            }

            process.waitFor();
            process.destroy();
        } catch (InterruptedException e) {
            // Wraps an interrupt while waiting in an unchecked exception, so it propagates past
            // the IOException-only signature.
            throw new RuntimeException(e);
        }
    }

    /**
     * "500100200/1" gives "500100200". A value without "/" comes back whole, and null or blank
     * gives null.
     */
    private static String firstNif(String nif) {
        if (TextUtils.isBlankOrEmpty(nif, true)) {
            return null;
        }
        return nif.split("/")[0];
    }

    /**
     * Writes the same text to the output file, when there is one, and to the logger.
     */
    private void writeSummary() throws IOException {
        String[] summary = buildSummary();
        if (outputWriter != null) {
            outputWriter.write(summaryFormat.format(summary));
        }
        logger.critical(summaryFormat.format(summary));
    }

    /**
     * Must be called after validation has filled the validator. The array order matches
     * summaryFormat's five arguments.
     */
    private String[] buildSummary() {
        String[] summary;
        if (saftVersion.isOlderVersion()) {
            SaftPtValidator saftPtValidator = (SaftPtValidator) saftValidator.getValidator();
            summary = new String[]{
                STATUS_OK + "",
                saftPtValidator.getInvoiceCount() + "",
                saftPtValidator.getDeclaredTotalCredit() + "",
                saftPtValidator.getDebitTotal().toString(),
                inputFile.getName()};
        } else {
            ReportInput report = (ReportInput) saftValidator.getValidator();
            summary = new String[]{
                STATUS_OK + "",
                report.getSummary().getInvoiceStats().getNumberOfEntries() + "",
                report.getTotals().getInvoiceStats().getTotalCredit().toString(),
                report.getTotals().getInvoiceStats().getTotalDebit().toString(),
                inputFile.getName()};
        }
        return summary;
    }

    /**
     * Picks the upload path suffix from the self-billing flag and installs the default TLS context
     * for https URLs, so the context is set before any upload starts.
     */
    private String getUploadUrl(Map settings) throws KeyManagementException, NoSuchAlgorithmException {
        String url;
        if (!isAutofaturacao) {
            url = settings.get("uploadEndpoint") + APPLET_PATH;
        } else {
            url = settings.get("uploadEndpoint") + AUTOFATURACAO_PATH;
        }
        logger.critical("Endpoint:" + url);
        if (url.startsWith("https")) {
            initDefaultSslContext();
        }
        return url;
    }

    /**
     * Runs up to three stages: an XML version read, then (for uncompressed sends) an analysis
     * parse that sets up the converted file, then the full validation. Any stage may report an
     * error and return false.
     */
    private boolean validate(File saftFile) throws IOException, ParseException {

        OutputStream converted = null;
        Map settings = AppContext.getInstance().getSettings();
        ProgressIndicator validationProgressMonitor = new ProgressIndicator(this, saftValidator, "A validar...");

        // First pass over the document; its result is sent as the XML version.
        try {
            // Every failure here goes through reportValidationError and stops validation before
            // the later stages.
            xmlVersion = saftValidator.validateXmlVersion(saftFile);
        } catch (Exception e) {
            reportValidationError(e);
            return false;
        }

        // Conversion runs only when a converted path exists, which means sending, and the input is
        // not compressed; compressed input is copied later in process().
        if (convertedFile != null && !isCompressed) {

            saftAnalyser = new AuditFileSaxHandler(saftVersion, settings);
            ProgressIndicator analysisProgressMonitor = new ProgressIndicator(this, saftAnalyser, "A analisar ficheiro...");
            Thread t = new Thread(analysisProgressMonitor);

            StopWatch timer = new StopWatch();
            try {

                t.start();
                timer.start();
                // Parses the input once with its own progress thread and timer.
                saftAnalyser.parse(saftFile);
                timer.stop();
                logger.critical(
                        "SAFT file is analysed. Analyse Time (in milliseconds): " + String.valueOf(timer.elapsedMillis()));
            } catch (final Exception e) {
                // Only schema errors pass their own text on to the user. Every analysis failure is
                // reported with code -6.
                String errorMessage = "Ocorreu um erro ao tentar ler o ficheiro.";
                if (e instanceof SchemaValidationException) {
                    // error to report to user and log.
                    errorMessage = e.getMessage();
                }
                // The finally block below interrupts the progress thread even after these early
                // returns.
                errorMessage = errorFormat.format(new String[]{ERROR_SCHEMA + "", errorMessage});
                if (outputWriter != null) {
                    outputWriter.write(errorMessage);
                }
                logger.critical(errorMessage);
                logger.warnWithCause("", e);
                return false;
            } finally {
                t.interrupt();
            }

            // we need a converter
            if ((converted = writeConvertedFile()) == null) {
                return false; // error message writen already
            }

            // replace SaxHander with SaftAnalyser
            saftValidator.setDelegate(saftAnalyser);
        }

        // Now do total validation and other business validations:
        Thread t = new Thread(validationProgressMonitor);
        // The full validation pass. When the delegate was set above, the analyser takes part in
        // it, and the converted stream stays open until this block's finally.
        try {
            StopWatch timer = new StopWatch();
            t.start();
            timer.start();
            saftValidator.validate(saftFile);
            timer.stop();
            // Stored as the upload's validationTime only when the pass completes.
            this.validationTime = String.valueOf(timer.elapsedMillis());
            if (saftVersion.isOlderVersion()) {
                logger.critical("File is valid. Validation Time (in milliseconds): " + validationTime);
            } else {
                ReportInput report = (ReportInput) saftValidator.getValidator();

                // The document total is invoices + work documents + receipts from the summary; for
                // example 10, 2 and 3 give "15". The counts go through BigDecimal.toString and
                // then parseInt.
                String totalInvoices = new BigDecimal(report.getSummary().getInvoiceStats().getNumberOfEntries()).toString();
                String totalReceipts = new BigDecimal(report.getSummary().getPaymentStats().getNumberOfEntries()).toString();
                String totalSelFaturacao = new BigDecimal(report.getSummary().getWorkDocumentStats().getNumberOfEntries()).toString();
                String totalDocuments
                        = String.valueOf(Integer.parseInt(totalInvoices) + Integer.parseInt(totalSelFaturacao) + Integer.parseInt(totalReceipts));

                // "A".."C" in this order!
                String invoiceCount = new BigDecimal(report.getDetails().getInvoiceStats().getNumberOfEntries()).toString();
                String receiptCount = new BigDecimal(report.getDetails().getPaymentStats().getNumberOfEntries()).toString();
                String workDocumentCount = new BigDecimal(report.getDetails().getWorkDocumentStats().getNumberOfEntries()).toString();

                BigDecimal invoiceDebit = report.getDetails().getInvoiceStats().getTotalDebit();
                BigDecimal invoiceCredit = report.getDetails().getInvoiceStats().getTotalCredit();
                BigDecimal workDebit = report.getDetails().getWorkDocumentStats().getTotalDebit();
                BigDecimal workCredit = report.getDetails().getWorkDocumentStats().getTotalCredit();
                BigDecimal receiptDebit = report.getDetails().getPaymentStats().getTotalDebit();
                BigDecimal receiptCredit = report.getDetails().getPaymentStats().getTotalCredit();

                // Argument order for TOTALS_REPORT: total, then count, debit and credit for
                // invoices, work documents and receipts, which differs from the order the
                // variables were declared in.
                Object[] obs = new Object[]{totalDocuments, invoiceCount, invoiceDebit, invoiceCredit, workDocumentCount, workDebit,
                    workCredit, receiptCount, receiptDebit, receiptCredit};
                logger.critical("\n\t\t\t\t\t" + Messages.TOTALS_REPORT.format(obs));
            }
            return true;
        } catch (SaftStructureException e) {
            // A structure error still counts as valid for older formats. For newer ones the totals
            // table and a warning are printed, then the result is either refused outright or left
            // to the user.
            Date dateNow = new Date();
            if (saftVersion.isOlderVersion()) {
                // Older formats return here, so below this point isOlderVersion() is false in
                // every call.
                return true;
            }
            // Stops the progress thread before the table and prompt are printed. Interrupting it
            // again in finally has no further effect.
            t.interrupt();

            boolean continueOperation = false;
            Date promptDate = DocumentTotals4.getSecondWarningDate();
            String warningMessage = DocumentTotals4.getControlWarning(saftVersion.isOlderVersion());
            String continueMessage = DocumentTotals4.getContinuePrompt(saftVersion.isOlderVersion());

            printErrors(warningMessage, continueMessage);

            // After the second-warning date the file is refused without asking. Before that date
            // the user's answer decides.
            if (saftVersion.isOlderVersion()
                    || (dateNow.after(promptDate))) {
                return false;
            } else {
                // Prompt
                continueOperation = confirmPrompt(continueMessage);
            }
            return continueOperation;
        } catch (Exception e) {
            // Any other failure is mapped to an error code and message by reportValidationError.
            reportValidationError(e);
            return false;
        } finally {
            // A failure to close the converted stream is only logged and does not change the
            // returned result.
            t.interrupt();
            try {
                if (converted != null) {
                    converted.close();
                }
            } catch (IOException e) {
                logger.warnWithCause("", e);
            }
        }
    }

    /**
     * Loops until the answer is s or n, ignoring case, and prints the options again after any
     * other input. Closing the Scanner also closes System.in. An exhausted input makes nextLine
     * throw, which escapes validate() and is logged by process().
     */
    private static boolean confirmPrompt(String continueMessage) {
        Scanner reader = new Scanner(System.in);
        String useropt;
        try {
            while (true) {
                useropt = reader.nextLine();
                System.out.println("\n");
                if ("S".equalsIgnoreCase(useropt)) {
                    return true;
                } else if ("N".equalsIgnoreCase(useropt)) {
                    return false;
                } else {
                    System.out.println("Resposta inválida. Opções possiveis:\n");
                    System.out.println("- s (sim)");
                    System.out.println("- n (não)\n");
                    System.out.println(continueMessage + "\n");
                }
            }
        } finally {
            reader.close();
        }
    }

    /**
     * Prints the totals report between the warning and the continue prompt.
     *
     * @param warningMessage
     * @param continueMessage
     */
    private void printErrors(String warningMessage, String continueMessage) {

        // Needs the newer format's report. validate() calls this method only after older formats
        // have already returned.
        ReportInput report = (ReportInput) saftValidator.getValidator();

        System.out.println("");
        System.out.println(warningMessage + "\n");
        // The totals table goes to standard output, not to the logger or the output file.
        TotalsTablePrinter.printTotalsReport(report.getTotals(), report.getSummary());
        System.out.println(continueMessage + "\n");
    }

    /**
     * Same upload sequence as the inline one in process(): parameters from the settings and the
     * run's state, WS-Security headers from the NIF and password, then a single upload call with a
     * progress thread. Failures are written as code -666.
     */
    private void uploadFile(File fileToUpload, String UPLOAD_FILE_PATH) throws IOException {

        Map settings = AppContext.getInstance().getSettings();
        saftUploader = AppContext.getInstance().getUploader();
        Map parameters = new HashMap();
        parameters.put("ano", settings.get("ano"));
        parameters.put("mes", settings.get("mes"));
        parameters.put("versaoSaft", saftVersion.getCode());
        parameters.put("validationTime", validationTime);
        parameters.put("versaoCliente", cmdClient.getClientVersion()); // versao do jar cliente
        parameters.put("versaoXML", xmlVersion);
        if (isAutofaturacao) {
            parameters.put("emitente", settings.get("emitenteAutofaturacao"));
        }

        String userName = (String) options.get(OptionKey.NIF);
        String password = (String) options.get(OptionKey.PASSWORD);

        Map headers = new WsSecurityHeaderBuilder(logger, userName, password).createSecurityHeader();
        headers.put("OrigemUpload", "BATCH_CLIENT");
        if (options.containsKey(OptionKey.TESTE)) {
            headers.put("UploadTeste", "true");
        }

        Thread t = new Thread(new ProgressIndicator(this, saftUploader, "A enviar..."));
        try {
            StopWatch timer = new StopWatch();
            t.start();
            timer.start();
            // The server reply under the "response" key is written unchanged to the output file
            // and to the logger.
            Map response = saftUploader.upload(UPLOAD_FILE_PATH, fileToUpload, parameters, headers);
            timer.stop();
            logger.critical("SAFT file sent time (in milliseconds): " + String.valueOf(timer.elapsedMillis()));
            if (outputWriter != null) {
                outputWriter.write((String) response.get("response"));
            }
            logger.critical(response.get("response"));
        } catch (Exception se) {
            String errorMessage = errorFormat.format(new String[]{"-666", "Ocorreu um erro ao enviar o ficheiro."});
            if (se instanceof SAXException) {
                errorMessage = errorFormat.format(new String[]{"-666", "Ocorreu um erro ao receber a resposta do servidor."});
            }
            if (outputWriter != null) {
                outputWriter.write(errorMessage);
            }
            logger.critical(errorMessage);
            logger.critical(se.getMessage());
            logger.error(se);
        } finally {
            t.interrupt();
        }

    }

    /**
     * Called from progress threads. The percentage is bytes read × 100 / file size in long
     * arithmetic, truncated: 512 of 2048 gives 25, and 999 of 1000 gives 99. A zero size gives 0.
     */
    void reportProgress(SaftProgressReporter output, String title) {
        long maxValue = output.getFileSize();
        long progress = output.getBytesRead();
        int percent = 0;

        if (maxValue != 0) {
            percent = (int) (progress * 100 / maxValue);
        }
        logger.critical(title + " " + percent + "%");
    }

    /**
     * Maps the exception to a code: IOException gives a read-error text with -666,
     * SchemaValidationException gives an explanatory text with -666, SAXException gives its own
     * message with -3 (or -6 for AuditFileException), and anything else gives a generic text with
     * -666. The checks run in that order, so the first matching type wins.
     */
    private void reportValidationError(Exception e) throws IOException {

        String errorMessage = "Ocorreu um erro ao validar o ficheiro.";
        int errorCode = ERROR_SERVER;
        if (e instanceof IOException) {
            errorMessage = "Ocorreu um erro ao tentar ler o ficheiro.";
        } else if (e instanceof SchemaValidationException) {
            // error to report to user and log.
            // Replace | with , and wrap at 65 columns
            errorMessage = "O ficheiro seleccionado não está de acordo com o formato exigido.\n"
                    + "Este erro poderá indicar que o formato do ficheiro que pretende validar é diferente do seleccionado.\n"
                    + "Erro: " + TextUtils2.insertLineBreaks(TextUtils.replace(e.getMessage(), "|", ","), 65, "\n");
        } else if (e instanceof SAXException) {
            errorMessage = e.getMessage();
            errorCode = ERROR_FORMAT;
            if (e instanceof AuditFileException) {
                // Regra de validação
                errorCode = ERROR_SCHEMA;
            }
        }
        // The message goes into the XML response both for the output file and for the logger.
        String error = errorFormat.format(new String[]{errorCode + "", errorMessage});
        if (outputWriter != null) {
            outputWriter.write(error);
        }
        logger.critical(error);

        logger.warnWithCause("", e); // stack trace only to the log
    }

    /**
     * Runs the three checks in order: format allowed for the period, year supported, and
     * self-billing NIF different from the user NIF. It reports the first failure and returns
     * false.
     */
    private boolean checkPeriod() throws IOException {

        // Verificar se o período pode ser usado ou não
        int ano = Integer.parseInt((String) options.get(OptionKey.ANO));
        int mes = Integer.parseInt((String) options.get(OptionKey.MES));

        if (!PeriodChecks.isAllowedPeriod(ano, mes, this.saftVersion)) {

            reportInvalidFile();
            return false;
        }
        if (!PeriodChecks.isSupportedYear(ano)) {

            reportUnsupportedYear();
            return false;

        }
        if (isAutofaturacao) {
            String nif = (String) options.get(OptionKey.NIF);
            String nifEmitente = (String) options.get(OptionKey.NIF_EMITENTE_AUTOFATURACAO);
            // Throws NullPointerException if the NIF option is absent while self-billing is on.
            if (nif.equals(nifEmitente)) {
                reportSelfBilling(nif);
                return false;
            }
        }
        return true;
    }

    /**
     * Opening truncates any existing file at FILE_OUTPUT.
     */
    private void openOutput() throws IOException {
        // Summary output file, only when one was given
        if (!TextUtils.isBlankOrEmpty((String) options.get(OptionKey.FILE_OUTPUT), true)) {
            outputWriter = new FileWriter((String) options.get(OptionKey.FILE_OUTPUT));
        }
    }

    /**
     * Writes code -8 with the same text as the inline check in process().
     */
    private void reportSameOutputFile() throws IOException {
        String errorMessage = errorFormat.format(new String[]{ERROR_SAME_FILE + "",
            "O ficheiro resumido não pode ser o mesmo que o ficheiro seleccionado para envio."});
        if (outputWriter != null) {
            outputWriter.write(errorMessage);
        }
        logger.critical(errorMessage);
    }

    /**
     * Compares absolute path strings. It returns false when either file is null.
     */
    private boolean isConvertedSameAsInput() {
        if (convertedFile != null && inputFile != null && inputFile.getAbsolutePath().equals(convertedFile.getAbsolutePath())) {
            return true;
        }
        return false;
    }


    /**
     * Opens convertedFile, which truncates it, and attaches the stream to the analyser. On success
     * the caller owns the stream and must close it. On failure the stream is closed, a -6 response
     * is written and null is returned.
     */
    private OutputStream writeConvertedFile() throws IOException {

        OutputStream converted = null;
        try {
            converted = new FileOutputStream(convertedFile);
            saftAnalyser.setOutput(converted);

        } catch (Exception e) {
            if (converted != null)
                try {
                    converted.close();
                } catch (IOException e2) {
                    logger.warnWithCause("", e2);
                }
            String errorMessage = errorFormat.format(new String[]{ERROR_SCHEMA + "",
                "Ocorreu um erro ao tentar escrever o ficheiro convertido."});
            if (outputWriter != null) {
                outputWriter.write(errorMessage);
            }
            converted = null;

            logger.critical(errorMessage);
            logger.warnWithCause("", e);
        }
        return converted;
    }

    /**
     * The message is the error text followed directly by the latest version and a period. The
     * checker's own error code becomes the response code.
     */
    private void reportUpdateRequired() {
        String error = cmdClient.getError().getMessage() + cmdClient.getLatestVersion() + ".";
        String errorMessage = errorFormat.format(new String[]{cmdClient.getError().getCode() + "", error});
        logger.critical(errorMessage);
    }

    /**
     * Obtém a lista de anos indisponíveis e guarda-a nas definições; falha se o
     * serviço não responder.
     */
    private static void checkAvailableYears(Map settings) {
        // ServiceUnavailableException propagates although the method declares no checked
        // exceptions, so it is an unchecked exception.
        UnavailableYears unavailableYears = new UnavailableYears(Logger2.getDefault(),
                (String) settings.get("uploadEndpoint"));
        String unavailable = unavailableYears.fetchUnavailableYears();
        if (unavailable == null) {
            throw new ServiceUnavailableException("Serviço temporariamente indisponível. Por favor tente mais tarde.");
        }
        settings.put("anosIndisponiveis", unavailable);
    }

    /**
     * Uses code -666, with the version text read from the file as the message argument.
     */
    private void reportInvalidFile() throws IOException {
        String errorMessage = errorFormat.format(new String[]{ERROR_SERVER + "", Messages.FORMAT_NOT_ALLOWED_FOR_PERIOD.format(new Object[]{this.fileContent})});
        if (outputWriter != null) {
            outputWriter.write(errorMessage);
        }
        logger.critical(errorMessage);
    }

    private void reportUnsupportedYear() throws IOException {
        // YEAR_NOT_SUPPORTED is formatted with a null argument array, so its text takes no values.
        String errorMessage = errorFormat.format(new String[]{ERROR_SERVER + "", Messages.YEAR_NOT_SUPPORTED.format(null)});
        if (outputWriter != null) {
            outputWriter.write(errorMessage);
        }
        logger.critical(errorMessage);
    }

    private void reportSelfBilling(String nif) throws IOException {
        // Uses code -3, with the NIF from the self-billing check as the message argument.
        String errorMessage = errorFormat.format(new String[]{ERROR_FORMAT + "", Messages.SELF_BILLING_SAME_NIF.format(new Object[]{nif})});
        if (outputWriter != null) {
            outputWriter.write(errorMessage);
        }
        logger.critical(errorMessage);
    }

    /**
     * Replaces the JVM-wide default HTTPS socket factory with one from a TLS context built on the
     * default managers.
     */
    private static void initDefaultSslContext() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext sslCtx = SSLContext.getInstance("TLS");
        sslCtx.init(null, null, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(sslCtx.getSocketFactory());
    }

    /**
     * Logs the elapsed time for older formats. For the rest it logs the formatted totals report,
     * with arguments in the same order as in validate().
     */
    private void reportValidationTime() {
        if (saftVersion.isOlderVersion()) {
            logger.critical("File is valid. Validation Time (in milliseconds): " + validationTime);
        } else {
            ReportInput report = (ReportInput) saftValidator.getValidator();

            String totalInvoices = new BigDecimal(report.getSummary().getInvoiceStats().getNumberOfEntries()).toString();
            String totalReceipts = new BigDecimal(report.getSummary().getPaymentStats().getNumberOfEntries()).toString();
            String totalSelFaturacao = new BigDecimal(report.getSummary().getWorkDocumentStats().getNumberOfEntries()).toString();
            String totalDocuments
                    = String.valueOf(Integer.parseInt(totalInvoices) + Integer.parseInt(totalSelFaturacao) + Integer.parseInt(totalReceipts));

            // "A".."C" in this order!
            String invoiceCount = new BigDecimal(report.getDetails().getInvoiceStats().getNumberOfEntries()).toString();
            String receiptCount = new BigDecimal(report.getDetails().getPaymentStats().getNumberOfEntries()).toString();
            String workDocumentCount = new BigDecimal(report.getDetails().getWorkDocumentStats().getNumberOfEntries()).toString();

            BigDecimal invoiceDebit = report.getDetails().getInvoiceStats().getTotalDebit();
            BigDecimal invoiceCredit = report.getDetails().getInvoiceStats().getTotalCredit();
            BigDecimal workDebit = report.getDetails().getWorkDocumentStats().getTotalDebit();
            BigDecimal workCredit = report.getDetails().getWorkDocumentStats().getTotalCredit();
            BigDecimal receiptDebit = report.getDetails().getPaymentStats().getTotalDebit();
            BigDecimal receiptCredit = report.getDetails().getPaymentStats().getTotalCredit();

            Object[] obs = new Object[]{totalDocuments, invoiceCount, invoiceDebit, invoiceCredit, workDocumentCount, workDebit,
                workCredit, receiptCount, receiptDebit, receiptCredit};
            logger.critical("\n\t\t\t\t\t" + Messages.TOTALS_REPORT.format(obs));
        }
    }

    /**
     * Builds a one-line command text. Blank values show only the key, input and output paths are
     * wrapped in double quotes, and other values follow their key after a space.
     */
    private static String buildCommandLine(Map options, String downloadedJar) {

        return "java -jar \"" + downloadedJar + "\" "
                + (options.entrySet().stream().map(stringStringEntry -> {
            String option = "";
            if (TextUtils.isBlankOrEmpty(((String) ((Map.Entry) stringStringEntry).getValue()), true)) {
                option = ((OptionKey) ((Map.Entry) stringStringEntry).getKey()).getKey();
            } else {
                if (!OptionKey.FILE_INPUT.getKey().equals(((OptionKey) ((Map.Entry) stringStringEntry).getKey()).getKey())
                        && !OptionKey.FILE_OUTPUT.getKey().equals(((OptionKey) ((Map.Entry) stringStringEntry).getKey()).getKey())) {
                    option = (((OptionKey) ((Map.Entry) stringStringEntry).getKey()).getKey() + " " + ((Map.Entry) stringStringEntry).getValue());
                } else {
                    option = (((OptionKey) ((Map.Entry) stringStringEntry).getKey()).getKey() + " \"" + ((Map.Entry) stringStringEntry).getValue() + "\"");
                }
            }

            return option;
        }).collect(Collectors.joining(" ")));
    }

    /**
     * Quotes the value only for the input and output path keys. The value is used as given, even
     * when blank.
     */
    private static String formatEntry(Map.Entry entry) {
        if (OptionKey.FILE_INPUT.getKey().equals(((OptionKey) entry.getKey()).getKey())
                || OptionKey.FILE_OUTPUT.getKey().equals(((OptionKey) entry.getKey()).getKey())) {
            return (((OptionKey) entry.getKey()).getKey() + " \"" + entry.getValue() + "\"");
        } else {
            return (((OptionKey) entry.getKey()).getKey() + " " + entry.getValue());
        }
    }

    /**
     * Always throws, so no instance can be created without options.
     */
    private CmdProcessor() {
        throw new IllegalStateException("Static");
    }

}
