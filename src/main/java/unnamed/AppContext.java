package unnamed;

import java.net.URL;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.xml.sax.SAXException;

/**
 * Contexto da aplicação: guarda os parâmetros da operação e cria o validador e o cliente de envio.
 */
public final class AppContext {

    /** Pasta (no classpath) dos esquemas XML de cada versão do SAF-T. */
    private static final String SCHEMA_FOLDER = "schemas/";

    private static AppContext instance;

    /** Parâmetros da operação (alteráveis). */
    private final Map settings;

    private AppContext(Map parameters) {
        settings = parameters;
    }

    /**
     * Inicializa o contexto com os parâmetros da operação.
     *
     * @param parameters os parâmetros (ano, mes, emitente, validationLevel, uploadEndpoint, ...)
     */
    public static synchronized void initialize(Map parameters) {
        instance = new AppContext(parameters);
    }

    /**
     * @return o contexto inicializado
     */
    public static synchronized AppContext getInstance() {
        if (instance == null) {
            throw new IllegalStateException("O contexto da aplicação não foi inicializado.");
        }
        return instance;
    }

    /**
     * @return os parâmetros da operação
     */
    public Map getSettings() {
        return settings;
    }

    /**
     * Cria o validador de um ficheiro SAF-T, com o esquema XML da versão indicada.
     *
     * @param parameters parâmetros da validação
     * @param version código da versão do SAF-T (SaftVersion.getCode())
     * @param isSending se a validação é seguida de envio
     * @param isSelfBilling se o ficheiro é de autofaturação
     * @return o validador
     * @throws SAXException se o esquema não puder ser lido
     * @throws ParserConfigurationException se o parser não puder ser criado
     */
    public SaftFileHandler createValidator(Map parameters, String version, boolean isSending, boolean isSelfBilling)
        throws SAXException, ParserConfigurationException {
        SaftVersion saftVersion = SaftVersion.findByCode(version);
        URL schemaUrl = AppContext.class.getClassLoader().getResource(SCHEMA_FOLDER + saftVersion.getSchemaFile());
        if (schemaUrl == null) {
            throw new SAXException("Esquema não encontrado: " + SCHEMA_FOLDER + saftVersion.getSchemaFile());
        }
        Schema schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(schemaUrl);

        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setSchema(schema);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        SAXParser parser = factory.newSAXParser();

        return new SaftFileHandler(version, parser, Logger2.getDefault(), parameters, isSending, isSelfBilling);
    }

    /**
     * @return o cliente de envio do ficheiro
     */
    public SaftUploader getUploader() {
        return new SaftUploader();
    }
}
