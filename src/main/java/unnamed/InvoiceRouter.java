/*
 * Dispatches the collected text of sales-invoice elements, keyed by their slash-terminated node
 * path, to handler objects that write into the invoice and line objects this router holds. A
 * caller sets the Invoice and the current InvoiceLine, calls route for each finished element, and
 * calls storeInvoice to file the current line into the invoice's line table. Lines with equal keys
 * are merged there. Handlers reach this shared state back through the getters, except
 * CustomerIdHandler, which reads invoiceData directly.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Routes sales invoice element data to the matching handlers.
 */
public final class InvoiceRouter {
	
	/** Instance data object */
	Invoice invoiceData;
	/** line being parsed */
	private InvoiceLine currentInvoice;
	/** Instance tax data object */
	private WithholdingTax invoiceIndex;
	/** Order reference data object */
	private OrderReference documentIndex;
	/** Section handlers container */
	private Map handlers = new HashMap();

	/**
	 * Each key must match the path given to route exactly, including the leading AuditFile segment
	 * and the trailing slash. A path registered twice keeps only its last handler, because
	 * HashMap.put replaces the earlier value. Every handler receives this router so it can reach
	 * the state held here.
	 */
	public InvoiceRouter() {
		
		final RecordHandler reference = new ReferenceHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/InvoiceNo/", reference);
		final RecordHandler atcud = new AtcudHandler(this);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/ATCUD/", atcud);
		final RecordHandler hash = new HashHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentStatus/InvoiceStatus/", hash);
		final RecordHandler signature = new SignatureHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentStatus/InvoiceStatusDate/",
				signature);
		final RecordHandler header = new HeaderHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Hash/", header);
		final RecordHandler note = new NoteHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/InvoiceDate/", note);
		final RecordHandler control = new ControlHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/InvoiceType/", control);
		final RecordHandler textSink1 = new TextSinkFirst(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/SpecialRegimes/SelfBillingIndicator/",
				textSink1);
		final RecordHandler cashvatscheme = new CashVatSchemeHandler(this);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/SpecialRegimes/CashVATSchemeIndicator/",
				cashvatscheme);
		final RecordHandler eaccode = new EacCodeHandler(this);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/EACCode/", eaccode);
		final RecordHandler textSink2 = new TextSinkSecond(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/SystemEntryDate/", textSink2);
		final RecordHandler orderlines = new LineListHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/OrderReferences/", orderlines);
		final RecordHandler info = new InfoHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/OrderReferences/OriginatingON/",
				info);
		final RecordHandler total = new TotalHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/OrderReferences/OrderDate/",
				total);
		final RecordHandler count = new CountHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Quantity/", count);
		final RecordHandler textSink4 = new TextSinkFourth(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/TaxBase/", textSink4);
		final RecordHandler textSink10 = new TextSinkTenth(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/TaxPointDate/", textSink10);
		final RecordHandler version = new VersionHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/References/Reference/", version);
		// The credit and debit paths both set the current line's amount and differ only in the
		// indicator stored with it, "C" or "D". Both call methods on getCurrentInvoice(), so a
		// current line must be set before their text is routed.
		final RecordHandler creditAmount = new CreditAmountHandler(this);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/CreditAmount/", creditAmount);
		final RecordHandler debitAmount = new DebitAmountHandler(this);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/DebitAmount/", debitAmount);
		final RecordHandler textSink11 = new TextSinkEleventh(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Tax/TaxType/", textSink11);
		final RecordHandler textSink6 = new TextSinkSixth(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Tax/TaxCountryRegion/", textSink6);
		final RecordHandler textSink5 = new TextSinkFifth(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Tax/TaxCode/", textSink5);
		final RecordHandler textSink9 = new TextSinkNinth(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Tax/TaxPercentage/", textSink9);
		final RecordHandler textSink3 = new TextSinkThird(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Tax/TaxAmount/", textSink3);
		final RecordHandler textSink7 = new TextSinkSeventh(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/TaxExemptionCode/", textSink7);
		// With the map key "C1" mapped to a CustomerData whose tax ID is set, the text "C1" under
		// CustomerID copies that tax ID onto invoiceData.
		final RecordHandler client = new CustomerIdHandler(this);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/CustomerID/", client);
		final RecordHandler textSink8 = new TextSinkEighth(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentTotals/TaxPayable/", textSink8);
		final RecordHandler summary = new SummaryHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentTotals/NetTotal/", summary);
		final RecordHandler gross = new GrossTotalHandler(this);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentTotals/GrossTotal/", gross);
		final RecordHandler textSink13 = new TextSinkThirteenth(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/WithholdingTax/", textSink13);
		final RecordHandler footer = new FooterHandler(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/WithholdingTax/WithholdingTaxType/",
				footer);
		final RecordHandler textSink12 = new TextSinkTwelfth(this, (byte) 0);
		this.handlers.put("AuditFile/SourceDocuments/SalesInvoices/Invoice/WithholdingTax/WithholdingTaxAmount/",
				textSink12);
	}

	/**
	 * Routes the text data to the correct handler according to the input.
	 * @param nodePath String containing the sales invoice data node path.
	 * @param term String to filter.
	 * @param customerTaxIds : Map containing customer tax data.
	 */
	public final void route(final String nodePath, final StringBuilder term,
			final Map customerTaxIds) {

		// The lookup is an exact string match, so text for a path with no handler, such as one
		// missing its trailing slash, is dropped without error.
		RecordHandler handler;

		if ((handler = (RecordHandler) this.handlers.get(nodePath))
		    != null) {
			// The customer map is passed on unchanged to whichever handler matched; it may be
			// null, which CustomerIdHandler checks before use.
			handler.apply(term, customerTaxIds);
		}
	}
	
	/**
	 * Copies the customer's tax data into the invoice data.
	 * @param clientId The customer's ID number.
	 * @param clientTaxIds Map of customer data objects by customer ID.
	 */
	private void applyMapping(final StringBuilder clientId, 
			final Map clientTaxIds) {
			
		// This works the same way as CustomerIdHandler.apply. Nothing is copied when the map is
		// null, empty or lacks the ID, and each tax value is copied only when it is non-null, so
		// an earlier value on the invoice is kept rather than cleared.
		final String customerId = clientId.toString();
		final Invoice instance = this.invoiceData;
		final CustomerData lastClient;
		
		if ((clientTaxIds != null) && (! clientTaxIds.isEmpty()) &&
				((lastClient = (CustomerData) clientTaxIds.get(customerId))
						!= null)) {
			
			final String taxRegNr = lastClient.getTaxId();
			final String taxCountryReg = lastClient.getTaxIdCountry();
			
			if (taxRegNr != null) {
				
				instance.setCustomerTaxId(taxRegNr);
			}
			if (taxCountryReg != null) {
				
				instance.setCustomerTaxIdCountry(taxCountryReg);
			}
		}
	}
	
	/**
	 * Stores the current line in the invoice's line table, merging it into
	 * an existing line with the same key.
	 */
	public final void storeInvoice() throws InvoiceException {
		
		// Two lines share a table entry exactly when their computeHash values are equal, since
		// Integer keys compare by value.
		final Integer invoiceHash = this.currentInvoice.computeHash();
		LinkedHashMap invoiceTable;
		
		// The table comes from invoiceData, so both invoiceData and currentInvoice must be set
		// before this call, or it fails with a NullPointerException.
		if ((invoiceTable = this.invoiceData.getLineSummaries())
				.containsKey(invoiceHash)) {

			final InvoiceLine prevInvoice = 
					(InvoiceLine) invoiceTable.get(invoiceHash);
			
			// For example, storing a line with key 42 adds it to the table; storing a second line
			// with key 42 merges it into the first, so the table still holds one entry.
			prevInvoice.merge(this.currentInvoice);
		}
		else {

			// The table keeps this very object, not a copy, so a fresh InvoiceLine must be set
			// before the next line's data is routed. Otherwise later writes would change the
			// stored entry. LinkedHashMap keeps entries in first-insertion order.
			invoiceTable.put(invoiceHash, this.currentInvoice);
		}
	}

	public final Invoice getInvoiceData() {
		return this.invoiceData;
	}

	public final void setInvoiceData(final Invoice invoiceData) {
		this.invoiceData = invoiceData;
	}
	
	/**
	 * CreditAmountHandler and DebitAmountHandler write the amount and the indicator into the line
	 * returned here.
	 */
	public final InvoiceLine getCurrentInvoice() {
		return this.currentInvoice;
	}
	
	public final void setCurrentInvoice(final InvoiceLine currentInvoice) {
		this.currentInvoice = currentInvoice;
	}
	
	public final OrderReference getDocumentIndex() {
		return this.documentIndex;
	}
	
	public final void setDocumentIndex(final OrderReference documentIndex) {
		this.documentIndex = documentIndex;
	}
	
	public final WithholdingTax getInvoiceIndex() {
		return this.invoiceIndex;
	}
	
	public final void setInvoiceIndex(final WithholdingTax invoiceIndex) {
		this.invoiceIndex = invoiceIndex;
	}
}
