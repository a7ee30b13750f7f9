package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

/**
 * Base do conversor de SAF-T para o ficheiro resumido: pilha dos elementos,
 * clientes, período e construtores dos documentos.
 */
public abstract class SaftBaseHandler extends XmlElementHandler {

    /** Versão de SAF-T indicada para o ficheiro. */
    final SaftVersion declaredVersion;
    /** Nomes (sem prefixo) dos elementos abertos. */
    final Stack<String> elementStack = new Stack<String>();
    /** Identificadores dos clientes referidos pelos documentos (primeira leitura). */
    final Map attributes = new HashMap();
    /** Dados dos clientes (MasterFiles) por identificador. */
    final Map cache = new HashMap();
    /** Identificador do cliente a ser lido. */
    String currentName;
    /** Indica que os elementos são escritos. */
    boolean context = true;
    /** Período (ano/mês) dos documentos escritos; nulo escreve todos. */
    final TimeWindow2 timeWindow;

    HeaderRouter headerHandler;
    InvoiceRouter elementContext;
    AuditFileParser sourceDocumentsHandler;
    SaftAuditDispatcher masterFilesHandler;

    protected SaftBaseHandler(SaftVersion spec, Map custData) {
        this.declaredVersion = spec;
        if (custData != null && custData.get("ano") != null && custData.get("mes") != null) {
            this.timeWindow = new TimeWindow2((String) custData.get("ano"), (String) custData.get("mes"));
        } else {
            this.timeWindow = null;
        }
    }

    /**
     * @return nome do elemento sem o prefixo do namespace
     */
    static String stripPrefix(String xmlName) {
        int pos = xmlName.indexOf(':');
        return pos == -1 ? xmlName : xmlName.substring(pos + 1);
    }

    /**
     * @return caminho do elemento corrente, ex.: "AuditFile/Header/"
     */
    final String currentPath() {
        StringBuilder path = new StringBuilder();
        for (String name : elementStack) {
            path.append(name).append('/');
        }
        return path.toString();
    }

    /**
     * Conta uma fatura escrita nos totais de SalesInvoices.
     */
    final void countInvoice(Invoice d) {
        Totals totals = listener.getInvoiceStats();
        totals.incrementEntries();
        for (Iterator i = d.getLineSummaries().values().iterator(); i.hasNext() && !"A".equals(d.getDocumentStatus().getStatus());) {
            InvoiceLine l = (InvoiceLine) i.next();
            addAmount(totals, l.getDebitCreditIndicator(), l.getAmount());
        }
    }

    /**
     * Conta um documento de conferência escrito nos totais de WorkingDocuments.
     */
    final void countWorkDocument(WorkDocument d) {
        Totals totals = listener.getWorkDocumentStats();
        totals.incrementEntries();
        for (Iterator i = d.getLines().values().iterator(); i.hasNext() && !"A".equals(d.getWorkStatusCode());) {
            LineSummary l = (LineSummary) i.next();
            addAmount(totals, l.getDebitCreditIndicator(), l.getAmount());
        }
    }

    /**
     * Conta um recibo escrito nos totais de Payments.
     */
    final void countPayment(Payment d) {
        Totals totals = listener.getPaymentStats();
        totals.incrementEntries();
        for (Iterator i = d.getLineSummaries().values().iterator(); i.hasNext() && !"A".equals(d.getStatus());) {
            PaymentLine l = (PaymentLine) i.next();
            addAmount(totals, l.getDebitCreditIndicator(), l.getAmount());
        }
    }

    /**
     * Soma o valor de uma linha a débito ou a crédito (um documento anulado,
     * estado "A", conta como entrada mas não soma as suas linhas).
     */
    private static void addAmount(Totals totals, String indicator, String amount) {
        if (amount == null || amount.isEmpty()) {
            return;
        }
        if ("D".equals(indicator)) {
            totals.addDebit(amount);
        } else {
            totals.addCredit(amount);
        }
    }
}
