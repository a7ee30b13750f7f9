package unnamed;

import java.util.Date;

public final class DateAwareTotalsUpdater extends DocumentTotals4 {
	/**
	 * Se o documento não tiver estado F nem A,
	 * actualiza as estatísticas com base no estatuto do documento,
	 * data do documento e período monitorizado.
	 * <p>
	 * As alterações são em dois grupos: todos os documentos e
	 * apenas os documentos dentro do período monitorizado.
	 * 
	 * @param realDocID             a designação textual completa dos documentos
	 * @param invoiceStatus         estatuto do documento.
	 * @param allDocumentsCounters  estatísticas de todos os documentos.
	 * @param multidocCurrYearTotal estatísticas do período.
	 * @param invoiceDate           a data da factura.
	 * @param dateRange             o período parametrizado.
	 */
	public static final void applyInvoiceByDate(String realDocID,
			String invoiceStatus, CommunicationCounters allDocumentsCounters,
			CommunicationCounters multidocCurrYearTotal, Date invoiceDate,
			TimeWindow2 dateRange) {

		String txid = realDocID;
		String status = invoiceStatus;

		if ("F".equals(status) || "A".equals(status)) {
			return; // documentos com estado F ou A não entram nos totais.
		}

		Date txInvoiceDate = invoiceDate;
		TimeWindow2 tempDateRange = dateRange;
		allDocumentsCounters.getInvoiceStats().addCredit(txid);
		if (!DateRuleChecks.isOutsidePeriodExceptR(status, txInvoiceDate, tempDateRange)) {
			multidocCurrYearTotal.getInvoiceStats().addCredit(txid);
		}
	}

	public static final void reverseInvoiceByDate(String realDocID,
			String status, CommunicationCounters allDocumentsCounters, CommunicationCounters multidocCurrYearTotal,
			Date invoiceDate,
			TimeWindow2 dateRange) {

		String txid = realDocID;
		String invStatus = status;

		if ("F".equals(invStatus) || "A".equals(invStatus)) {
			return; // documentos com estado F ou A não entram nos totais.
		}

		Date txInvoiceDate = invoiceDate;
		TimeWindow2 tempDateRange = dateRange;
		allDocumentsCounters.getInvoiceStats().addDebit(txid);
		if (!DateRuleChecks.isOutsidePeriodExceptR(invStatus, txInvoiceDate, tempDateRange)) {
			multidocCurrYearTotal.getInvoiceStats().addDebit(txid);
		}
	}

	/**
	 * Finaliza os totais das faturas tendo em conta o período monitorizado.
	 * 
	 * @param allDocsTotals  estatísticas de todas as facturas.
	 * @param yearDocsTotals estatísticas das facturas do período.
	 * @param invoiceStatus  estado do documento.
	 * @param invoiceDate    data da factura
	 * @param dateRange      período parametrizado.
	 */
	public static final void finishInvoicesByDate(CommunicationCounters allDocsTotals,
			CommunicationCounters yearDocsTotals, String invoiceStatus, Date invoiceDate, TimeWindow2 dateRange) {
		String invStatus = invoiceStatus;
		Date txInvoiceDate = invoiceDate;
		TimeWindow2 tempDateRange = dateRange;
		allDocsTotals.getInvoiceStats().incrementEntries();
		if (!DateRuleChecks.isOutsidePeriodExceptR(invStatus, txInvoiceDate, tempDateRange)) {
			yearDocsTotals.getInvoiceStats()
					.incrementEntries();
		}
	}

	public static final void applyWorkByDate(
			String realDocID,
			String docStatus,
			CommunicationCounters allDocumentsCounters,
			CommunicationCounters multidocCurrYearTotal,
			Date workDate,
			TimeWindow2 dateRange) {

		String txid = realDocID;
		String status = docStatus;
		Date txWorkDate = workDate;
		TimeWindow2 tempDateRange = dateRange;

		if ("A".equals(status)) {
			return; // documentos com estado A não entram nos totais.
		}

		allDocumentsCounters.getWorkDocumentStats().addCredit(txid);
		if (!DateRuleChecks.isOutsidePeriodDate(txWorkDate, tempDateRange)) {
			multidocCurrYearTotal.getWorkDocumentStats().addCredit(txid);
		}
	}

	public static final void reverseWorkByDate(String realDocID, String docStatus,
			CommunicationCounters allDocumentsCounters, CommunicationCounters multidocCurrYearTotal, Date workDate,
			TimeWindow2 dateRange) {

		String txid = realDocID;
		String status = docStatus;

		if ("A".equals(status)) {
			return; // documentos com estado A não entram nos totais.
		}

		Date txWorkDate = workDate;
		TimeWindow2 tempDateRange = dateRange;
		allDocumentsCounters.getWorkDocumentStats().addDebit(txid);
		if (!DateRuleChecks.isOutsidePeriodDate(txWorkDate, tempDateRange)) {
			multidocCurrYearTotal.getWorkDocumentStats().addDebit(txid);
		}
	}

	/**
	 * Finaliza os totais dos documentos de trabalho tendo em conta o período monitorizado.
	 * 
	 * @param allDocsTotals  estatísticas de todos os documentos de trabalho.
	 * @param yearDocsTotals estatísticas dos documentos de trabalho do período.
	 * @param workDate       data do documento de trabalho.
	 * @param dateRange      período parametrizado.
	 */
	public static final void finishWorkByDate(CommunicationCounters allDocsTotals,
			CommunicationCounters yearDocsTotals, Date workDate, TimeWindow2 dateRange) {
		Date txWorkDate = workDate;
		TimeWindow2 tempDateRange = dateRange;
		allDocsTotals.getWorkDocumentStats().incrementEntries();
		if (!DateRuleChecks.isOutsidePeriodDate(txWorkDate, tempDateRange)) {
			yearDocsTotals.getWorkDocumentStats()
					.incrementEntries();
		}
	}

	public static final void applyPaymentByDate(String realDocID,
			String paymentStatus, CommunicationCounters allDocumentsCounters,
			CommunicationCounters multidocCurrYearTotal,
			String incType, Date paymentDate,
			TimeWindow2 dateRange) {

		String txid = realDocID;
		String paymentStat = paymentStatus;
		String tempType = incType;
		Date txPaymentdate = paymentDate;
		TimeWindow2 tempDateRange = dateRange;

		if ("A".equals(paymentStat)) {
			// pagamentos com estado A não entram nos totais.
			return;
		}
		allDocumentsCounters.getPaymentStats().addCredit(txid);
		if (!DateRuleChecks.isOutsidePeriodExceptRG(tempType, txPaymentdate, tempDateRange)) {
			multidocCurrYearTotal.getPaymentStats().addCredit(txid);
		}
	}

	public static final void reversePaymentByDate(
			String realDocID,
			String paymentStatus,
			CommunicationCounters allDocumentsCounters,
			CommunicationCounters multidocCurrYearTotal,
			String incType,
			Date paymentDate,
			TimeWindow2 dateRange) {

		String txid = realDocID;
		String status = paymentStatus;

		if ("A".equals(status)) {
			// pagamentos com estado A não entram nos totais.
			return;
		}

		String pType = incType;
		Date txPaymentDate = paymentDate;
		TimeWindow2 tempDateRange = dateRange;
		allDocumentsCounters.getPaymentStats().addDebit(txid);
		if (!DateRuleChecks.isOutsidePeriodExceptRG(pType, txPaymentDate, tempDateRange)) {
			multidocCurrYearTotal.getPaymentStats().addDebit(txid);
		}
	}

	/**
	 * Finaliza os totais dos pagamentos tendo em conta o período monitorizado.
	 * 
	 * @param allDocsTotals  estatísticas de todos os documentos de pagamento.
	 * @param yearDocsTotals estatísticas dos documentos de pagamento do período.
	 * @param incType        tipo de pagamento.
	 * @param paymentDate    data do pagamento.
	 * @param dateRange      período parametrizado.
	 */
	public static final void finishPaymentsByDate(CommunicationCounters allDocsTotals,
			CommunicationCounters yearDocsTotals, String incType, Date paymentDate, TimeWindow2 dateRange) {

		String pType = incType;
		Date txPaymentDate = paymentDate;
		TimeWindow2 tempDateRange = dateRange;
		allDocsTotals.getPaymentStats().incrementEntries();
		if (!DateRuleChecks.isOutsidePeriodExceptRG(pType, txPaymentDate, tempDateRange)) {
			yearDocsTotals.getPaymentStats()
					.incrementEntries();
		}
	}

}
