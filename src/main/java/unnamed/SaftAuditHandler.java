package unnamed;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Base dos validadores do conteúdo de um ficheiro SAF-T.
 */
public abstract class SaftAuditHandler {

    /** Recolhe dados e envia mensagens sobre o progresso do parsing */
    protected final Logger2 progress;

    protected final Set processedNames = new HashSet();

    protected final Set processedIds = new HashSet();

    protected final Set processedCodes = new HashSet();

    /** Data de criação do ficheiro */
    protected Date dateCreated = null;

    /** NIF do emitente */
    protected String issuer;

    protected String issuerOrigin;

    protected String headerValue = null;

    /** NIF do contribuinte */
    protected String taxRegistrationNumber = "";

    protected String textValue = "";

    protected String headerCompany = null;

    protected String headerVersion = null;

    protected String pendingValue = null;

    protected BigDecimal totalValue = null;

    /** Anos indisponíveis */
    protected int[] unavailableYears = null;

    /** Período que está a ser validado */
    protected TimeWindow2 period;

    protected BigDecimal totalDebit = BigDecimal.ZERO;

    protected BigDecimal totalCredit = BigDecimal.ZERO;

    protected boolean forwardEvents;

    protected boolean selfBilling;

    /**
     * Cria uma nova instância de SaftAuditHandler.
     *
     * @param logger the logger
     * @param parseData the parse data
     * @param eventList the event list
     * @param selfBilling indicates it should be handled as a self-billing file
     */
    public SaftAuditHandler(Logger2 logger, Map parseData,
        boolean eventList, boolean selfBilling) {
        // parseData values are cast to String, so a non-String value under these keys raises
        // ClassCastException.
        progress = logger;
        forwardEvents = eventList;

        // Em autofaturação o emitente vem de outra chave e guarda-se também o
        // emitente original
        if (!selfBilling) {
            issuer = (String) parseData.get("emitente");
        } else {
            // Outside self-billing, issuerOrigin stays null.
            issuer = (String) parseData.get("emitenteAutofaturacao");
            issuerOrigin = (String) parseData.get("emitente");
        }

        // Obtém o ano+mês de interesse

        String year = (String) parseData.get("ano");
        String month = (String) parseData.get("mes");

        period = new TimeWindow2(year, month);

        // Obtém a lista de anos indisponíveis

        unavailableYears = parseUnavailableYears(parseData);
        this.selfBilling = selfBilling;

    }

    /**
     * Método abstrato com a verificação de valores que tenham de ser feitas sobre o conteúdo de elementos
     * correspondentes às sub-classes.
     *
     * @param fullPath the full path
     * @param textValue the text value
     * @throws SAXException the SAX exception
     */
    protected abstract void checkElement(String fullPath, String textValue) throws SAXException;

    
    /**
     * Método abstrato que coleciona os valores correspondentes a elementos e verifica a estrutura do ficheiro e a
     * admissibilidade dos novos itens.
     *
     * @param fullPath the full path
     * @param textValue the text value
     * @throws SAXException the SAX exception
     */
    protected abstract void collectElement(String fullPath, String textValue) throws SAXException;

    /**
     * Método abstrato para validação do conteúdo do HEADER e restantes blocos do ficheiro SAF-T.
     *
     * @throws SaftStructureException the SAF-T file structure exception
     * @throws ValidationException2 the validation exception 2
     */
    public abstract void validateDocument() throws ValidationException2, SaftStructureException;

    /** Abstract method to handle the onParseComplete event. */
    protected abstract void onParseComplete();

    /**
     * Verifica e recolhe o conteúdo de texto de um elemento.
     *
     * @param qualifiedName the qualified name
     * @param textValue the text value
     */
    public final void dispatch(String qualifiedName, String textValue) throws SAXException {
        // Checks run before collection, so checkElement sees the state from before this element
        // was collected.
        this.checkElement(qualifiedName, textValue);
        this.collectElement(qualifiedName, textValue);
    }

    /**
     * Colecciona o elemento DateCreated.
     *
     * @param fullPath the full path
     * @param textValue the text value
     * @throws SAXException the SAX exception
     */
    protected final void parseDateCreated(String fullPath, String textValue) throws SAXException {
        // Paths end with a slash because SaftFileHandler appends one after every name, e.g.
        // "AuditFile/Header/DateCreated/". A date that does not fit yyyy-MM-dd aborts the parse as
        // a SAXException.
        if (fullPath.endsWith("Header/DateCreated/")) {
            try {
                dateCreated = DateUtils.parseDate(textValue, "yyyy-MM-dd");
            } catch (ParseException e) {
                throw new SAXException(e);
            }
        }
    }

    /**
     * Efectua a validação do HEADER, nomeadamente:
     * <ul>
     *   <li>Verifica se o DateCreated é anterior a 2014
     *   <li>Se o TaxRegistrationNumber estiver na tabela de excepção, verifica se o DateCreated é anterior a
     *       2017-07-01.
     * </ul>
     *
     * @param qname the qname
     * @throws SAXException the parteDateCreated exception
     * @throws ValidationException2 the validation exception 2
     */
    protected final void checkHeader(String qname) throws SAXException {
        // Runs when Header closes, which is after its child DateCreated was collected at its own
        // end tag. The fields are read into locals once.
        if (qname.endsWith("Header/")) {
            Date dateCreated = this.dateCreated;
            String taxRegistrationNumber = this.taxRegistrationNumber;
            try {
                // Data de criação do ficheiro não deve ser inferior ao ano de
                // 2014
                int year = DateUtils.getYear(dateCreated);
                // A year of 2013 is rejected and 2014 is accepted.
                if (year < 2014) {
                    Object[] messageArguments = {2014 };
                    throw new ValidationException2(Messages.MINIMUM_YEAR_ERROR.format(messageArguments));
                }
                // Valida se a empresa ainda está na tabela de excepção
                if (SaftVersion.isOlderVersionCode(taxRegistrationNumber)) {
                    String dateCutover = "2017-07-01 00:00:00";
                    Date dateEnd = dateCreated;
                    Date dateEffectiveEnd = DateUtils.parseDate(dateCutover,
                        "yyyy-MM-dd HH:mm:ss");
                    // Recorre ao calendário para efectuar a manipulação da data
                    Calendar dateDayBeforeEnd = Calendar.getInstance();
                    dateDayBeforeEnd.setTime(dateEffectiveEnd);
                    // Taking one second before the cutover and testing with after() rejects any
                    // DateCreated at or past the cutover instant. DateCreated is parsed as
                    // midnight, so the cutover day itself fails and the day before passes.
                    dateDayBeforeEnd.add(Calendar.SECOND, -1);
                    // Verifica se a empresa ainda está na lista de excepção
                    if (dateEnd.after(dateDayBeforeEnd.getTime())) {
                        Object[] messageArguments = {
                            taxRegistrationNumber };
                        throw new ValidationException2(Messages.EXCEPTION_LIST_EXPIRED.format(messageArguments));
                    }
                }

            } catch (ParseException e) {
                throw new SAXException(e);
            }
        }
    }

    /**
     * Handle parse error.
     * <p>
     * May be overridden by subclasses that need to handle the reported exception.
     * <p>
     * This implementation only throws when the AuditFile element is not declared in the schema; other
     * errors are ignored.
     *
     * @param exception the exception
     * @param elementContent the elementContent
     * @param locator the locator
     *
     * @throws SAXParseException the SAX parse exception
     * @throws ConstraintException the constraint exception
     * @throws SchemaValidationException the schema validation exception
     */
    protected void handleParseError(SAXParseException exception,
        String elementContent, Locator locator)
        throws SAXParseException, ConstraintException,
        SchemaValidationException {
        // O elemento AuditFile não está declarado no esquema
        if (Pattern.matches(
            ".*Cannot find the declaration of element "
                + "'(\\w+:)?AuditFile'.*", exception.getMessage())) {
            // Only a missing AuditFile declaration is raised here, with line and column prefixed.
            // Every other schema error returns normally and the parse goes on.
            throw new SchemaValidationException("Linha: "
                + locator.getLineNumber() + "; coluna: "
                + locator.getColumnNumber()
                + "; " + exception.getMessage(), exception);
        }

    }

    /**
     * Obtém a lista de anos indisponíveis através dos parâmetros do ficheiros.
     *
     * @param parseParameters the parse parameters
     * @return the int[]
     */
    private static int[] parseUnavailableYears(Map parseParameters) {
        // "anosIndisponiveis" holds years separated by semicolons, so "2015;2016" gives {2015,
        // 2016}. A missing key yields null, not an empty array. An empty value, a blank token or
        // surrounding spaces make Integer.parseInt throw NumberFormatException.
        String list = (String) parseParameters
            .get("anosIndisponiveis");
        int[] years = null;
        if (list != null) {
            String[] tokens = list.split(";");
            years = new int[tokens.length];
            for (int i = 0; i < tokens.length; i++) {
                String string2 = tokens[i];
                years[i] = Integer.parseInt(string2);
            }
        }
        return years;
    }

    public static void checkSelfBillingIndicator(String value,
        boolean selfBilling) throws ValidationException2 {
        // Rejects only the value "0", and only in self-billing mode; any other value passes. When
        // selfBilling is true, value must not be null.
        if (selfBilling && value.equals("0")) {
            throw new ValidationException2("Através da submissão de ficheiros de "
                + "autofaturação apenas é "
                + "possível comunicar faturas emitidas no regime de autofactura"
                + "ção. No ficheiro tem pelo menos um documento onde o "
                + "elemento SelfBillingIndicator tem o valor 0, "
                + "o que indica que não foi emitido "
                + "em autofactura"
                + "ção.");
        }
    }

    public static void checkInvoiceOnly(boolean invoiceOnly)
        throws ValidationException2 {
        // Fails whenever the flag is true; false returns normally.
        if (invoiceOnly) {
            throw new ValidationException2("Apenas "
                + "são permitidos documentos invoice"
                + " nos ficheiros SAF-T PT de autofaturação");
        }
    }

}
