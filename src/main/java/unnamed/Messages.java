package unnamed;

import java.text.MessageFormat;

/**
 * Mensagens (em português) apresentadas ao utilizador na validação de um ficheiro SAF-T.
 */
public final class Messages {

    private Messages() {
        throw new IllegalStateException("Static");
    }

    /** {0}: versão do ficheiro (AuditFileVersion). */
    public static final MessageFormat FORMAT_NOT_ALLOWED_FOR_PERIOD = new MessageFormat(
        "O formato SAF-T(PT) {0} não pode ser usado para comunicar documentos de períodos a partir de julho de 2017.");

    public static final MessageFormat YEAR_NOT_SUPPORTED = new MessageFormat(
        "Só é possível comunicar documentos de períodos a partir de 2014.");

    /** {0}: NIF. */
    public static final MessageFormat SELF_BILLING_SAME_NIF = new MessageFormat(
        "Em autofaturação o NIF do emitente não pode ser igual ao NIF do adquirente ({0}).");

    /** {0}: total de documentos; {1}..{3}: faturas, débito, crédito; {4}..{6}: documentos de conferência; {7}..{9}: recibos. */
    public static final MessageFormat TOTALS_REPORT = new MessageFormat(
        "Total de documentos: {0}\n"
        + "Documentos de Faturação: {1} (débito: {2,number,0.00}; crédito: {3,number,0.00})\n"
        + "Documentos de Conferência: {4} (débito: {5,number,0.00}; crédito: {6,number,0.00})\n"
        + "Recibos: {7} (débito: {8,number,0.00}; crédito: {9,number,0.00})");

    /** {0}: data a partir da qual as diferenças impedem a submissão. */
    public static final MessageFormat BLOCKING_DEADLINE_WARNING = new MessageFormat(
        "Informa-se que os elementos de controlo do ficheiro apresentam diferenças.\n"
        + "A partir de {0} não será possível comunicar ficheiros que evidenciem estas anomalias.\n"
        + "Resumo das incongruências detetadas:");

    /** {0}: secção; {1}: número calculado; {2}: número declarado. */
    public static final MessageFormat ENTRY_COUNT_MISMATCH = new MessageFormat(
        "{0}: o número de documentos calculado ({1}) difere do declarado em NumberOfEntries ({2})");

    /** {0}: secção; {1}: total calculado; {2}: total declarado. */
    public static final MessageFormat TOTAL_CREDIT_MISMATCH = new MessageFormat(
        "{0}: o total a crédito calculado ({1}) difere do declarado em TotalCredit ({2})");

    /** {0}: secção; {1}: total calculado; {2}: total declarado. */
    public static final MessageFormat TOTAL_DEBIT_MISMATCH = new MessageFormat(
        "{0}: o total a débito calculado ({1}) difere do declarado em TotalDebit ({2})");

    /** {0}: ano mínimo. */
    public static final MessageFormat MINIMUM_YEAR_ERROR = new MessageFormat(
        "A data de criação do ficheiro (DateCreated) não pode ser anterior a {0,number,#}.");

    /** {0}: versão do ficheiro. */
    public static final MessageFormat EXCEPTION_LIST_EXPIRED = new MessageFormat(
        "Ficheiros SAF-T(PT) na versão {0} só são aceites se criados antes de 2017-07-01.");

    public static final MessageFormat NO_DOCUMENTS = new MessageFormat(
        "O ficheiro não contém documentos (faturas, documentos de conferência ou recibos).");

    /** {0}: número de faturas; {1}: NumberOfEntries. */
    public static final MessageFormat NUMBER_OF_ENTRIES_MISMATCH = new MessageFormat(
        "SalesInvoices: o número de faturas ({0}) difere do declarado em NumberOfEntries ({1}).");

    /** {0}: total calculado; {1}: total declarado. */
    public static final MessageFormat CREDIT_TOTAL_MISMATCH = new MessageFormat(
        "SalesInvoices: a soma dos valores a crédito das linhas ({0}) difere do declarado em TotalCredit ({1}).");

    /** {0}: total calculado; {1}: total declarado. */
    public static final MessageFormat DEBIT_TOTAL_MISMATCH = new MessageFormat(
        "SalesInvoices: a soma dos valores a débito das linhas ({0}) difere do declarado em TotalDebit ({1}).");

    /** {0}: número da fatura. */
    public static final MessageFormat INVOICE_TOTAL_MISMATCH = new MessageFormat(
        "Fatura {0}: o NetTotal não corresponde à soma das linhas.");

    public static final MessageFormat SOURCE_DOCUMENTS_EMPTY = new MessageFormat(
        "O ficheiro não contém documentos do período indicado.");

    public static final MessageFormat YEAR_MISMATCH = new MessageFormat(
        "A data de início (StartDate) e a data de fim (EndDate) têm de ser do mesmo ano.");

    public static final MessageFormat END_DATE_INVALID = new MessageFormat(
        "Não é possível comunicar documentos do ano indicado no cabeçalho do ficheiro.");

    /** {0}: data; {1}: início; {2}: fim. */
    public static final MessageFormat INVOICE_DATE_OUT_OF_PERIOD = new MessageFormat(
        "A data da fatura (InvoiceDate) {0} está fora do período do ficheiro ({1} a {2}).");

    /** {0}: data; {1}: data limite. */
    public static final MessageFormat ORDER_DATE_IN_FUTURE = new MessageFormat(
        "A data de encomenda (OrderDate) {0} tem de ser anterior a {1}.");

    /** {0}: data; {1}: início; {2}: fim. */
    public static final MessageFormat PAYMENT_DATE_OUT_OF_PERIOD = new MessageFormat(
        "A data do recibo (TransactionDate) {0} está fora do período do ficheiro ({1} a {2}).");

    public static final MessageFormat PAYMENTS_NOT_ALLOWED = new MessageFormat(
        "O ficheiro contém recibos (Payments) mas nenhum do período indicado.");

    /** {0}: data; {1}: início; {2}: fim. */
    public static final MessageFormat WORK_DATE_OUT_OF_PERIOD = new MessageFormat(
        "A data do documento de conferência (WorkDate) {0} está fora do período do ficheiro ({1} a {2}).");

    /** {0}: NIF indicado; {1}: NIF do ficheiro. */
    public static final MessageFormat TAX_REGISTRATION_MISMATCH = new MessageFormat(
        "O NIF indicado ({0}) é diferente do NIF do ficheiro (TaxRegistrationNumber {1}).");

    /** {0}: NIF indicado; {1}: NIF do ficheiro. */
    public static final MessageFormat TAX_REGISTRATION_MISMATCH_SELF_BILLING = new MessageFormat(
        "Em autofaturação o NIF do emitente indicado ({0}) tem de ser igual ao NIF do ficheiro (TaxRegistrationNumber {1}).");

    /** {0}: NIF esperado; {1}: NIF do cliente. */
    public static final MessageFormat CUSTOMER_TAX_ID_MISMATCH = new MessageFormat(
        "Em autofaturação o NIF do adquirente ({0}) tem de ser igual ao NIF do cliente (CustomerTaxID {1}).");

    /** {0}: documento. */
    public static final MessageFormat TAX_PAYABLE_NOT_ZERO = new MessageFormat(
        "{0}: o valor do imposto tem de ser zero.");

    /** {0}: documento. */
    public static final MessageFormat PAYMENT_TAX_NOT_ZERO = new MessageFormat(
        "{0}: o valor do imposto do recibo tem de ser zero.");

    /** {0}: documento. */
    public static final MessageFormat INVOICE_REASON_MISSING = new MessageFormat(
        "{0}: falta o motivo de isenção do documento de faturação.");

    /** {0}: documento. */
    public static final MessageFormat WORK_REASON_MISSING = new MessageFormat(
        "{0}: falta o motivo de isenção do documento de conferência.");

    /** {0}: elemento. */
    public static final MessageFormat REQUIRED_VALUE = new MessageFormat(
        "{0}: falta um valor obrigatório.");

    /** {0}: documento. */
    public static final MessageFormat AMOUNT_REASON_MISMATCH = new MessageFormat(
        "{0}: o código de isenção (TaxExemptionCode) tem de existir se e só se a taxa de imposto for zero.");
}
