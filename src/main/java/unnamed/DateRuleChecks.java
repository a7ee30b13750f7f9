package unnamed;

import java.text.ParseException;
import java.util.Date;

import org.xml.sax.SAXException;

/**
 * Decides whether a document is left out of the period total; true means left out.
 */
public final class DateRuleChecks {
	/**
	 * Verifica se um documento de faturação fica fora do período.
	 * 
	 * @param invoice o documento a testar.
	 * @return true se o estado do documento é R
	 *         ou a data está fora do período.
	 * @throws SAXException se a data não tem um formato admissível.
	 */
	public static final boolean isOutsidePeriod(Invoice invoice, TimeWindow2 window) throws SAXException {
		String status = invoice.getDocumentStatus().getStatus();
		Date invDate;
		try {
			// Only yyyy-MM-dd dates are accepted. A ParseException is rethrown as SAXException, so
			// parser callers handle a single exception type.
			invDate = DateUtils.parseDate(invoice.getInvoiceDate(), "yyyy-MM-dd");
		} catch (ParseException e) {
			throw new SAXException(e);
		}
		return isOutsidePeriodExceptR(status, invDate, window);
	}

	public static final boolean isOutsidePeriodExceptR(String status, Date invoiceDate,
			TimeWindow2 window) {
		// Status R is excluded before the date is looked at, so the date is never read for it.
		if ("R".equals(status)) {
			return true;
		}
		if (window.containsDate(invoiceDate)) {
			return false;
		}
		return true;
	}

	/**
	 * Verifica se um pagamento fica fora do período.
	 * 
	 * @param payDoc o documento a testar.
	 * @return true se o tipo do pagamento é RG
	 *         ou a data está fora do período.
	 * @throws SAXException se a data não tem um formato admissível.
	 */
	public static final boolean isLineOutsidePeriod(Payment payDoc, TimeWindow2 window)
			throws SAXException {
		String status = payDoc.getPaymentType();
		Date payDate;
		try {
			payDate = DateUtils.parseDate(payDoc.getTransactionDate(), "yyyy-MM-dd");
		} catch (ParseException e) {
			throw new SAXException(e);
		}
		return isOutsidePeriodExceptRG(status, payDate, window);
	}

	public static final boolean isOutsidePeriodExceptRG(String status, Date payDate,
			TimeWindow2 window) {
		// Here the exempt value is the payment type, compared with RG.
		if ("RG".equals(status)) {
			return true;
		}
		if (window.containsDate(payDate)) {
			return false;
		}
		return true;
	}

	/**
	 * Verifica se a data do documento de trabalho está fora do período parametrizado.
	 * 
	 * @throws SAXException se a data não tem um formato admissível.
	 */
	public static final boolean isDateRecordOutsidePeriod(WorkDocument workDoc, TimeWindow2 window)
			throws SAXException {
		Date docDate;
		try {
			docDate = DateUtils.parseDate(workDoc.getWorkDate(), "yyyy-MM-dd");
		} catch (ParseException e) {
			throw new SAXException(e);
		}
		return isOutsidePeriodDate(docDate, window);
	}

	public static final boolean isOutsidePeriodDate(Date workDate, TimeWindow2 window) {
		// No status or type exemption applies; only the window decides.
		if (!window.containsDate(workDate)) {
			return true;
		}
		return false;
	}

}
