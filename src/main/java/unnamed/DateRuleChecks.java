package unnamed;

import java.text.ParseException;
import java.util.Date;

import org.xml.sax.SAXException;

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
		TimeWindow2 paramDateRange = window;
		Invoice doc = invoice;
		String status = doc.getDocumentStatus().getStatus();
		Date invDate;
		try {
			invDate = DateUtils.parseDate(doc.getInvoiceDate(), "yyyy-MM-dd");
		} catch (ParseException e) {
			throw new SAXException(e);
		}
		return isOutsidePeriodExceptR(status, invDate, paramDateRange);
	}

	public static final boolean isOutsidePeriodExceptR(String status, Date invoiceDate,
			TimeWindow2 window) {
		String txStatus = status;
		Date txDate = invoiceDate;
		if ("R".equals(txStatus)) {
			return true;
		}
		if (window.containsDate(txDate)) {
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
		Payment payDocParam = payDoc;
		TimeWindow2 paramDoubleDate = window;
		String status = payDocParam.getPaymentType();
		Date payDate;
		try {
			payDate = DateUtils.parseDate(payDocParam.getTransactionDate(), "yyyy-MM-dd");
		} catch (ParseException e) {
			throw new SAXException(e);
		}
		return isOutsidePeriodExceptRG(status, payDate, paramDoubleDate);
	}

	public static final boolean isOutsidePeriodExceptRG(String status, Date payDate,
			TimeWindow2 window) {
		String txStatus = status;
		Date txDate = payDate;
		if ("RG".equals(txStatus)) {
			return true;
		}
		if (window.containsDate(txDate)) {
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
		WorkDocument doc = workDoc;
		TimeWindow2 dateRange = window;
		Date docDate;
		try {
			docDate = DateUtils.parseDate(doc.getWorkDate(), "yyyy-MM-dd");
		} catch (ParseException e) {
			throw new SAXException(e);
		}
		return isOutsidePeriodDate(docDate, dateRange);
	}

	public static final boolean isOutsidePeriodDate(Date workDate, TimeWindow2 window) {
		Date docDate = workDate;
		if (!window.containsDate(docDate)) {
			return true;
		}
		return false;
	}

}
