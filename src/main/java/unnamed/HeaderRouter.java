package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps header element paths to handlers that fill in the shared HeaderData.
 */
public class HeaderRouter {

	/**
	 * Object that stores the SAF-T document header data.
	 */
	private HeaderData headerData;
	/**
	 * Map that associates a header node path with its handler.
	 */
	private Map hits = new HashMap();
	
	/**
	 * Keys are element paths ending in a slash, e.g. AuditFile/Header/FiscalYear/. Callers of
	 * route must build paths in exactly this form to match.
	 */
	public HeaderRouter() {
		
		final HeaderFieldHandler taxRegNumb = new TaxRegistrationHandler(this);
		this.hits.put("AuditFile/Header/TaxRegistrationNumber/", taxRegNumb);
		final HeaderFieldHandler taxEntity = new TaxEntityHandler(this);
		this.hits.put("AuditFile/Header/TaxEntity/", taxEntity);
		final HeaderFieldHandler auditFileVersion = new AuditFileVersionHandler(this);
		this.hits.put("AuditFile/Header/AuditFileVersion/", auditFileVersion);
		final HeaderFieldHandler softCertNumb = new SoftwareCertificateHandler(this);
		this.hits.put("AuditFile/Header/SoftwareCertificateNumber/", softCertNumb);
		final HeaderFieldHandler fiscalYear = new FiscalYearHandler(this);
		this.hits.put("AuditFile/Header/FiscalYear/", fiscalYear);
		final HeaderFieldHandler startDate = new StartDateHandler(this);
		this.hits.put("AuditFile/Header/StartDate/", startDate);
		final HeaderFieldHandler endDate = new EndDateHandler(this);
		this.hits.put("AuditFile/Header/EndDate/", endDate);
		final HeaderFieldHandler currencyCode = new CurrencyCodeHandler(this);
		this.hits.put("AuditFile/Header/CurrencyCode/", currencyCode);
		final HeaderFieldHandler dateCreated = new DateCreatedHandler(this);
		this.hits.put("AuditFile/Header/DateCreated/", dateCreated);
	}
	
	public final HeaderData getHeaderData() {
	
		return this.headerData;
	}
	
	/**
	 * This must be set before any route call, since every handler writes through it.
	 */
	public final void setHeaderData(final HeaderData headerData) {
	
		this.headerData = headerData;
	}

	/**
	 * Routes the header data to the correct handler according to the input.
	 * @param nodePath : String containing the data node path.
	 * @param value : String to process.
	 */
	public final void route(final String nodePath, final StringBuilder value) {
		
		HeaderFieldHandler handler;

		// Paths with no handler, including all non-header elements, are ignored without error.
		if ((handler = (HeaderFieldHandler) this.hits.get(nodePath))
		    != null) {
			handler.apply(value);
		}
	}
}
