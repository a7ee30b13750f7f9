/*
 * Validates a SAF-T PT audit file as SAX events arrive. Each event is keyed on an element path
 * that ends in a slash and is matched by suffix. checkElement stores values from element text and
 * collectElement runs the checks, both gated by validationLevel: above 0 it enforces unique and
 * referenced IDs, from 2 it checks dates and section presence, and from 3 it checks invoice and
 * SalesInvoices totals. Customer IDs, running sums and the inherited sets of invoice,
 * work-document and payment numbers persist across the whole parse, so a customer must be
 * registered before any document that cites it.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public final class SaftPtValidator extends SaftAuditHandler
{
	/**
	 * Used as a set of seen CustomerID values: only the keys matter, each stored with a null
	 * value, so duplicate and reference tests use containsKey.
	 */
	private final Map customerIds = new HashMap();

	private FormattedDate endDate = null;
	private FormattedDate startDate = null;
	/**
	 * Declared invoice count from SalesInvoices/NumberOfEntries; it is compared with the number of
	 * distinct InvoiceNo values when SalesInvoices closes.
	 */
	private long numberOfEntries = 0;
	/**
	 * Declared section totals read from the file; debitTotal and creditTotal below are the sums of
	 * every invoice line amount, and each pair is compared at two decimal places.
	 */
	private BigDecimal declaredTotalDebit = BigDecimal.ZERO;
	private BigDecimal declaredTotalCredit = BigDecimal.ZERO;
	private BigDecimal debitTotal = BigDecimal.ZERO;
	private BigDecimal creditTotal = BigDecimal.ZERO;
	/**
	 * Each flag stays true until a date of its kind falls inside the inherited period; the
	 * presence checks on Payments and SourceDocuments read them.
	 */
	private boolean paymentDateUnseen = true;
	private boolean invoiceDateUnseen = true;
	private boolean workDateUnseen = true;

	private int validationLevel;


	public SaftPtValidator(Logger2 logService,Map param,boolean forwardEvents,boolean isSelfBillingInvoice)
	{
        super(logService,param,forwardEvents,isSelfBillingInvoice);
		// The level must be a numeric string: a missing or non-numeric entry makes Integer.valueOf
		// throw NumberFormatException. Level 0 turns off every store and check in this class.
		validationLevel = Integer.valueOf((String) param.get("validationLevel"));
	}

    @Override
    protected final void checkElement(String path,String content)
        throws SAXException
    {
		// The store levels mirror the check levels in collectElement, so a check at a given level
		// only relies on values stored at that same level.
		if (validationLevel > 0) 
			this.storeValue(path,content);
		if (validationLevel >= 2)
			this.storeDates(path,content);
		if (validationLevel >= 3)
			this.storeInvoiceValue(path,content);
    }

	@Override protected final void collectElement(String path, String value) throws SAXException
	{
		if (validationLevel > 0)
			this.checkLevelOne(path,value);
		if (validationLevel >= 2)
			this.checkLevelTwo(path,value);
		if (validationLevel >= 3)
			this.checkSection(path);
	}

	private void storeValue(String path,String content)
		throws SAXException
	{
		// Every path first goes to the inherited date-created parsing; the branches below then
		// store at most one value per path, and the first matching suffix wins.
		super.parseDateCreated(path,content);

		// Long.valueOf and the BigDecimal constructors throw NumberFormatException on non-numeric
		// text, and it propagates out of the handler.
		if (path.endsWith("SalesInvoices/NumberOfEntries/")) 
			this.numberOfEntries = Long.valueOf(content);
		else if (path.endsWith("Line/Tax/TaxPercentage/")) 
			this.totalValue = new BigDecimal(content);
		else if (path.endsWith("Payment/PaymentType/")) 
			this.textValue = content;
		else if (path.endsWith("Payment/Line/Tax/TaxType/")) 
			this.headerValue = content;
		else if (path.endsWith("AuditFile/Header/AuditFileVersion/")) 
			this.taxRegistrationNumber = content;
		else if (path.endsWith("Line/TaxExemptionCode/")) 
			this.pendingValue = content;
		else if (path.endsWith("SalesInvoices/TotalCredit/")) 
			this.declaredTotalCredit = new BigDecimal(content);
		else if (path.endsWith("SalesInvoices/TotalDebit/")) 
			this.declaredTotalDebit = new BigDecimal(content);
	}

	private void storeDates(String path,String content)
	{
		// A header date that FormattedDate rejects is dropped silently, leaving the field at its
		// previous value, which is null at the start.
		if (path.endsWith("Header/StartDate/")) {
			try {
				this.startDate = new FormattedDate(content);
			} catch (BundleException _eax) {}
		} else if (path.endsWith("Header/EndDate/")) {
			try {
				this.endDate = new FormattedDate(content);
			} catch (BundleException _eax) {  }
		}
	}

	private void storeInvoiceValue(String path,String content)
	{
		// InvoiceType is kept in headerVersion so that addDebit and addCredit can tell a credit
		// note from other types; it must come before the line amounts of the same invoice.
		if (path.endsWith("Invoice/InvoiceType/")) 
			this.headerVersion = content;
		else if (path.endsWith("Invoice/Line/CreditAmount/")) 
			this.addCredit(content);
		else if (path.endsWith("Invoice/Line/DebitAmount/")) 
			this.addDebit(content);
		else if (path.endsWith("Invoice/DocumentTotals/NetTotal/")) 
			this.totalDebit = new BigDecimal(content);
	}

	private void checkLevelOne(String path,String content)
		throws SAXException
	{
		// Each check tests its own path suffixes and does nothing otherwise, so running all of
		// them on every path is how the dispatch works.
		super.checkHeader(path);
		this.checkCustomer(path,content);
		this.checkWorkDocument(path,content);
		this.checkPayment(path,content);
		this.checkTaxRegistration(path,content);
		this.checkInvoice(path,content);
		this.checkStockMovement(path);
	}

	private void checkLevelTwo(String path,String dateText)
		throws ValidationException2
	{
		// The date checks compare against startDate and endDate, which only storeDates sets, at
		// level 2 and above; Header dates must therefore appear before any document date.
		this.checkInvoiceDate(path,dateText);
		this.checkPaymentDate(path,dateText);
		this.checkWorkDate(path,dateText);
		this.checkEndDate(path);
		this.checkOrderDate(path,dateText);
		this.checkSourceDocumentsPresence(path);
	}

	private void checkSection(String path) 
		throws ValidationException2
	{
		this.checkSectionTotals(path);
	}

	@Override
	public final void  validateDocument()
		throws ValidationException2
	{
		// A file with no invoice, no payment and no work document at all is rejected with
		// NO_DOCUMENTS.
		if(this.getInvoiceCount() == 0 && this.getPaymentCount() == 0L  && this.getWorkDocumentCount() == 0L) {
			throw new ValidationException2(Messages.NO_DOCUMENTS.format(null));
		}
	}

	@Override
	public final void  handleParseError(SAXParseException error, String code, Locator locator)
		throws SAXParseException, ConstraintException, SchemaValidationException
	{
		// After the inherited handling, the error is thrown again with the locator's line and
		// column prepended to its message and the original error kept as the cause.
		super.handleParseError(error,code,locator);
		throw new SAXParseException("Linha: " + locator.getLineNumber() + "; coluna: " +
                                locator.getColumnNumber() + "; " + error.getMessage(),locator,error);
	}

	@Override
	protected final void onParseComplete()
	{
    	// The counts come from the same sets used for the uniqueness checks, so each figure is the
    	// number of distinct IDs seen.
    	progress.info("Stats:");
    	progress.info("\tTotal customers: " + this.customerIds.size());
    	progress.info("\tTotal invoices: " + this.processedNames.size());
    	progress.info("\tTotal workDocument: " + this.processedCodes.size());
	    progress.info("\tTotal payments: " + this.processedIds.size());
	}

	private long getNumberOfEntries()
	{
		return this.numberOfEntries;
	}

	public final BigDecimal  getDeclaredTotalCredit()
	{
		// ROUND_HALF_DOWN at two places: 12.345 becomes 12.34, while 12.346 becomes 12.35.
		return  this.declaredTotalCredit.setScale(2,BigDecimal.ROUND_HALF_DOWN);
	}

	public final BigDecimal  getDeclaredTotalDebit()
	{
		return  this.declaredTotalDebit.setScale(2,BigDecimal.ROUND_HALF_DOWN);
	}

	public final long getInvoiceCount()
	{
		return this.processedNames.size();
	}

	public BigDecimal getDebitTotal()
	{
		return this.debitTotal;
	}

	private BigDecimal getCreditTotal()
	{
		return this.creditTotal;
	}

	private long getWorkDocumentCount()
	{
		return this.processedCodes.size();
	}

	private long getPaymentCount()
	{
		return this.processedIds.size();
	}

	private void checkSectionTotals(String path)
		throws ValidationException2
	{
		// Runs when the SalesInvoices element closes, by which point every invoice has been
		// counted and summed.
		if (path.endsWith("SalesInvoices/"))
		{
			if(this.numberOfEntries != this.getInvoiceCount()) 
			{
				Object[] arguments = {this.getInvoiceCount(),this.numberOfEntries};
				throw new ValidationException2(Messages.NUMBER_OF_ENTRIES_MISMATCH.format(arguments));
			}
			// Both sides are rounded the same way before equals, because BigDecimal.equals also
			// compares scale, so 100.5 and 100.50 would otherwise differ. Example: a declared
			// 100.005 rounds half-down to 100.00 and matches a computed 100.00.
			if (!this.declaredTotalCredit.setScale(2, BigDecimal.ROUND_HALF_DOWN).equals(this.creditTotal.setScale(2, BigDecimal.ROUND_HALF_DOWN))) 
			{
				Object[] arguments = {this.creditTotal.toString(),this.declaredTotalCredit.toString()};
				throw new ValidationException2(Messages.CREDIT_TOTAL_MISMATCH.format(arguments));
			}
			if(!declaredTotalDebit.setScale(2,BigDecimal.ROUND_HALF_DOWN).equals(this.debitTotal.setScale(2,BigDecimal.ROUND_HALF_DOWN))) 
			{
			 	Object[] arguments = {this.debitTotal.toString(),this.declaredTotalDebit.toString()};
				throw new ValidationException2(Messages.DEBIT_TOTAL_MISMATCH.format(arguments));
			}
		}
		// At each Invoice close, the stored NetTotal in totalDebit must equal the signed line sum
		// in totalCredit; headerCompany holds this invoice's InvoiceNo for the message.
		if (path.endsWith("Invoice/"))
		{
			if (!this.totalDebit.setScale(2,BigDecimal.ROUND_HALF_DOWN).equals(this.totalCredit.setScale(2,BigDecimal.ROUND_HALF_DOWN))) 
			{
				Object[] arguments = {this.headerCompany};
				throw new ValidationException2(Messages.INVOICE_TOTAL_MISMATCH.format(arguments));
			}
			// Resetting here keeps each invoice's comparison independent of the previous invoice.
			this.totalDebit = BigDecimal.ZERO;
			this.totalCredit = BigDecimal.ZERO;
		}
	}

	private void checkSourceDocumentsPresence(String path)
		throws ValidationException2
	{
		if (path.endsWith("SourceDocuments/")) 
		{
			// The file is rejected when documents exist but no invoice date and no work date fell
			// inside the period.
			if(((this.invoiceDateUnseen) && (this.workDateUnseen)) && ((this.getInvoiceCount() > 0) || (this.getWorkDocumentCount() > 0)))
				throw new ValidationException2(Messages.SOURCE_DOCUMENTS_EMPTY.format(null));
		}
	}

	private void checkEndDate(String path)
		throws ValidationException2
	{
		if (path.endsWith("EndDate/")) 
		{
			// This matches any path ending in EndDate/; the start and end dates must lie in the
			// same calendar year.
			if(this.startDate.getYear() != this.endDate.getYear())
				throw new ValidationException2(Messages.YEAR_MISMATCH.format(null));
			// A missing unavailableYears list counts as invalid, and so does a start year found in
			// it.
			if( this.unavailableYears==null || DateValidator.isYearInList(this.startDate, this.unavailableYears))
				throw new ValidationException2(Messages.END_DATE_INVALID.format(null));
		}
	}

	private void checkInvoiceDate(String path,String monetaryText)
		throws ValidationException2
	{
		if(path.endsWith("Invoice/InvoiceDate/")) 
		{
			try 
			{
				FormattedDate invoiceDate = new FormattedDate(monetaryText);
				// The bounds are inclusive, so a date equal to StartDate or EndDate passes. An
				// unparsable date is caught below and skipped without error.
				if(!invoiceDate.isBetweenInclusive(this.startDate, this.endDate)) 
				{
					Object[] arguments = {invoiceDate,this.startDate,this.endDate};
					throw new ValidationException2(Messages.INVOICE_DATE_OUT_OF_PERIOD.format(arguments));
				}
				if((this.invoiceDateUnseen) && (this.period.containsDate(invoiceDate)))
					this.invoiceDateUnseen = false;
			} 
			catch (BundleException _eax) {}
		} else if(path.endsWith("Invoice/SelfBillingIndicator/")){
			// The inherited method checks the self-billing indicator against this file's
			// selfBilling flag.
			super.checkSelfBillingIndicator(monetaryText,selfBilling);
		}
	}

	private static void checkOrderDate(String path, String dateText) throws ValidationException2
	{
		if (path.endsWith("OrderDate/")) {
			try {
				FormattedDate dateObject = new FormattedDate(dateText);
				// isNotBefore rejects an order date equal to the reference date as well as any
				// later one.
				if(dateObject.isNotBefore(ReferenceDates.expiryDate)) {
					Object[] arguments = {dateObject, ReferenceDates.expiryDate};
					throw new ValidationException2(Messages.ORDER_DATE_IN_FUTURE.format(arguments));
				}
			} catch(BundleException ex) {}
		}
	}

	private void checkPaymentDate(String path,String monetaryText)
		throws ValidationException2
	{
		if (path.endsWith("Payment/TransactionDate/")) 
		{
			try {
				FormattedDate paymentDate = new FormattedDate(monetaryText);
				if (!paymentDate.isBetweenInclusive(this.startDate, this.endDate)) 
				{
					Object[] arguments = {paymentDate,this.startDate,this.endDate};
					throw new ValidationException2(Messages.PAYMENT_DATE_OUT_OF_PERIOD.format(arguments));
				}
				if(this.paymentDateUnseen && this.period.containsDate(paymentDate))
					this.paymentDateUnseen = false;
			} catch (BundleException _eax) { }
		} 
		else if(path.endsWith("Payments/"))			
		{
			// When Payments closes, a self-billing file is refused outright; otherwise, payments
			// that exist with none dated inside the period give PAYMENTS_NOT_ALLOWED.
			if(selfBilling)
				throw new ValidationException2("Apenas são permitidos documentos invoice nos ficheiros SAF-T PT de autofaturação");
			if(this.paymentDateUnseen && this.getPaymentCount() > 0L )
				throw new ValidationException2(Messages.PAYMENTS_NOT_ALLOWED.format(null));
		}
	}

	private void checkWorkDate(String path,String monetaryText)
		throws ValidationException2
	{
		if (path.endsWith("WorkDocument/WorkDate/")) 
		{
			try 
			{
				FormattedDate workDate = new FormattedDate(monetaryText);
				if(!workDate.isBetweenInclusive(this.startDate,this.endDate)) 
				{
					Object[] arguments = {workDate,this.startDate,this.endDate};
					throw new ValidationException2(Messages.WORK_DATE_OUT_OF_PERIOD.format(arguments));
				}
				if((this.workDateUnseen) && (this.period.containsDate(workDate)))
					this.workDateUnseen = false;
			} catch (BundleException _eax) {}
		}else if(path.endsWith("WorkDocument/") && selfBilling){
			// Closing any WorkDocument in a self-billing file fails, so such files can hold no
			// work documents.
			throw new ValidationException2("Apenas são permitidos documentos invoice nos ficheiros SAF-T PT de autofaturação");
		}
	}

	private void checkStockMovement(String path)
	{
		if (path.endsWith("StockMovement/Line/")) 
			this.clearStockMovementTax();
	}

	private void checkTaxRegistration(String path,String name)
		throws ValidationException2
	{
		if (path.endsWith("TaxRegistrationNumber/")) 
		{
			// The check is skipped when forwardEvents is false; otherwise every path ending in
			// TaxRegistrationNumber, not only the header's, must equal issuer.
			if ((!this.issuer.equals(name)) && ( this.forwardEvents )) 
			{
				Object[] arguments = {String.valueOf(this.issuer), name};
				if(!this.selfBilling )
					throw new ValidationException2(Messages.TAX_REGISTRATION_MISMATCH.format(arguments));
				else				
					throw new ValidationException2(Messages.TAX_REGISTRATION_MISMATCH_SELF_BILLING.format(arguments));
			}
		}
	}

	private void checkCustomer(String path,String customerId)
		throws ValidationException2, ConstraintException
	{
		if (path.endsWith("Customer/CustomerID/")) {
			// A duplicate CustomerID fails as a ConstraintException rather than a
			// ValidationException2.
			if(this.customerIds.containsKey(customerId))
				throw new ConstraintException("Unique Constraint 'CustomerIDConstraint' Violated: '" + customerId + "'");
			else 
				this.customerIds.put(customerId,null);
		}
		// In self-billing files, each CustomerTaxID must equal issuerOrigin.
		if(this.selfBilling && path.endsWith("Customer/CustomerTaxID/"))
		{
			if( !customerId.equals( this.issuerOrigin) ){				
				Object [] arguments = {String.valueOf(this.issuerOrigin), customerId};
				throw new ValidationException2(Messages.CUSTOMER_TAX_ID_MISMATCH.format(arguments)); 
			}
		}
	}

	private void checkWorkDocument(String path,String code)
		throws ConstraintException
	{
		// Document numbers share the processedCodes set with the work-document count; the
		// CustomerID branch requires that the customer was registered earlier in the file.
		if (path.endsWith("WorkingDocuments/WorkDocument/DocumentNumber/")) {
			if(this.processedCodes.contains(code))
				throw new ConstraintException("Unique Constraint 'WorkDocumentDocumentNumberConstraint' Violated: '" + code + "'");
			else this.processedCodes.add(code);
		} else if (path.endsWith("WorkingDocuments/WorkDocument/CustomerID/") && !(this.customerIds.containsKey(code)))
				throw new ConstraintException("KeyRef Constraint 'WorkDocumentDocumentCustomerIDConstraint' Violated: '" + code + "'");
		// Clearing runs for both the TaxPayable and the Line paths, so per-line tax values do not
		// carry over to the next line.
		if(path.endsWith("WorkDocument/DocumentTotals/TaxPayable/") || path.endsWith("WorkDocument/Line/"))
			this.clearWorkDocumentTax();
	}

	private void checkPayment(String path,String id)
		throws ConstraintException
	{
		// Payment reference numbers go into processedIds, which also supplies the payment count
		// for validateDocument and checkPaymentDate.
		if(path.endsWith("Payment/PaymentRefNo/")) {
			if(this.processedIds.contains(id))
				throw new ConstraintException("Unique Constraint 'PaymentPaymentRefNoConstraint' Violated: '" + id + "'");
				else this.processedIds.add(id);
        } else if(path.endsWith("Payment/CustomerID/")) {
			if(!this.customerIds.containsKey(id))
				throw new ConstraintException("KeyRef Constraint 'PaymentPaymentRefNoCustomerIDConstraint' Violated: '" + id + "'"); 
		} else if(path.endsWith("Payment/Line/"))
			this.clearPaymentTax();
	}

	private void checkInvoice(String path,String invoiceNo)
		throws ConstraintException
	{
		if (path.endsWith("Invoice/InvoiceNo/")) 
		{
			// The duplicate test runs before the add, so the first occurrence is accepted and any
			// repeat fails.
			if(this.processedNames.contains(invoiceNo)) 
				throw new ConstraintException("Unique Constraint 'InvoiceNoConstraint' Violated: '" + invoiceNo + "'");
			// headerCompany holds the current InvoiceNo for the total-mismatch message at the
			// Invoice close.
			this.headerCompany = invoiceNo;
			this.processedNames.add(invoiceNo);
		} 
		else if (path.endsWith("Invoice/CustomerID/")) 
		{
			if (!this.customerIds.containsKey(invoiceNo)) 
				throw new ConstraintException("KeyRef Constraint 'InvoiceCustomerIDConstraint' Violated: '" + invoiceNo + "'");
		} 
		else if (path.endsWith("Invoice/Line/")) 
			this.clearInvoiceTax();
	}

	// Credit notes ("NC") reverse the sign of the line amount in the running invoice total
	private void addDebit(String amount) 
	{
		// debitTotal is the file-wide sum checked against TotalDebit, whatever the invoice type.
		this.debitTotal = this.debitTotal.add(new BigDecimal(amount));	
		// Worked example, starting from zero, for an invoice of type FT with a DebitAmount of 10
		// and a CreditAmount of 30: totalCredit moves by -10 and then by +30 to end at 20, which
		// must equal NetTotal at the Invoice close.
		if ("NC".equals(this.headerVersion))
			this.totalCredit = this.totalCredit.add(new BigDecimal(amount));
		else this.totalCredit = this.totalCredit.subtract(new BigDecimal(amount));
	}

	private void addCredit(String amount) 
	{
		this.creditTotal = this.creditTotal.add(new BigDecimal(amount));
		if ("NC".equals(this.headerVersion))
			this.totalCredit = this. totalCredit.subtract(new BigDecimal(amount));
		else this.totalCredit = this. totalCredit.add(new BigDecimal(amount));
	}

	private void clearWorkDocumentTax() 
	{
		// Drops the per-line tax values so the next work-document line starts without them.
		this.totalValue = null;
		this.pendingValue = null;
	}

	private void clearPaymentTax() 
	{
		this.totalValue = null;
		this.pendingValue = null;
	}

	private void clearStockMovementTax() 
	{
		this.totalValue = null;
		this.pendingValue = null;
	}

	private void clearInvoiceTax() 
	{
		this.totalValue = null;
		// Unlike the other clear methods, the invoice variant also clears headerValue.
		this.headerValue = null;
		this.pendingValue = null;
	}

	private static Integer parseValidationLevel( Map param){
		// The parsing is the same as in the constructor: a missing or non-numeric entry throws
		// NumberFormatException.
		return Integer.valueOf((String) param.get("validationLevel"));
	}
}
