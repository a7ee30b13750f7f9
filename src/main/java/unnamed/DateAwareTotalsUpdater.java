package unnamed;

import java.util.Date;

/**
 * Keeps two counter sets per document: one for every document and one only for documents in the
 * monitored period. Apply methods post to credit; reverse methods post to debit.
 */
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

		// Status comparisons are case-sensitive, and a null status is not skipped.
		if ("F".equals(invoiceStatus) || "A".equals(invoiceStatus)) {
			return; // documentos com estado F ou A não entram nos totais.
		}

		// The all-documents total is updated first, whatever the date.
		allDocumentsCounters.getInvoiceStats().addCredit(realDocID);
		// A document with status R never enters the period total, even when its date is inside the
		// window.
		if (!DateRuleChecks.isOutsidePeriodExceptR(invoiceStatus, invoiceDate, dateRange)) {
			multidocCurrYearTotal.getInvoiceStats().addCredit(realDocID);
		}
	}

	/**
	 * Undoes applyInvoiceByDate by posting the same document to the debit side, under the same
	 * status and period rules.
	 */
	public static final void reverseInvoiceByDate(String realDocID,
			String status, CommunicationCounters allDocumentsCounters, CommunicationCounters multidocCurrYearTotal,
			Date invoiceDate,
			TimeWindow2 dateRange) {

		if ("F".equals(status) || "A".equals(status)) {
			return; // documentos com estado F ou A não entram nos totais.
		}

		allDocumentsCounters.getInvoiceStats().addDebit(realDocID);
		if (!DateRuleChecks.isOutsidePeriodExceptR(status, invoiceDate, dateRange)) {
			multidocCurrYearTotal.getInvoiceStats().addDebit(realDocID);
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
		// Entries are counted with no status test. F and A invoices, skipped by the apply methods,
		// still raise the entry count here.
		allDocsTotals.getInvoiceStats().incrementEntries();
		if (!DateRuleChecks.isOutsidePeriodExceptR(invoiceStatus, invoiceDate, dateRange)) {
			yearDocsTotals.getInvoiceStats()
					.incrementEntries();
		}
	}

	/**
	 * Work-document counterpart of applyInvoiceByDate. Only status A is skipped, so F is counted,
	 * and the period test uses the date alone with no status exemption.
	 */
	public static final void applyWorkByDate(
			String realDocID,
			String docStatus,
			CommunicationCounters allDocumentsCounters,
			CommunicationCounters multidocCurrYearTotal,
			Date workDate,
			TimeWindow2 dateRange) {

		if ("A".equals(docStatus)) {
			return; // documentos com estado A não entram nos totais.
		}

		allDocumentsCounters.getWorkDocumentStats().addCredit(realDocID);
		if (!DateRuleChecks.isOutsidePeriodDate(workDate, dateRange)) {
			multidocCurrYearTotal.getWorkDocumentStats().addCredit(realDocID);
		}
	}

	/**
	 * Mirror of applyWorkByDate on the debit side.
	 */
	public static final void reverseWorkByDate(String realDocID, String docStatus,
			CommunicationCounters allDocumentsCounters, CommunicationCounters multidocCurrYearTotal, Date workDate,
			TimeWindow2 dateRange) {

		if ("A".equals(docStatus)) {
			return; // documentos com estado A não entram nos totais.
		}

		allDocumentsCounters.getWorkDocumentStats().addDebit(realDocID);
		if (!DateRuleChecks.isOutsidePeriodDate(workDate, dateRange)) {
			multidocCurrYearTotal.getWorkDocumentStats().addDebit(realDocID);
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
		allDocsTotals.getWorkDocumentStats().incrementEntries();
		if (!DateRuleChecks.isOutsidePeriodDate(workDate, dateRange)) {
			yearDocsTotals.getWorkDocumentStats()
					.incrementEntries();
		}
	}

	/**
	 * Payments skip status A, but the period exemption looks at the payment type, not the status.
	 */
	public static final void applyPaymentByDate(String realDocID,
			String paymentStatus, CommunicationCounters allDocumentsCounters,
			CommunicationCounters multidocCurrYearTotal,
			String incType, Date paymentDate,
			TimeWindow2 dateRange) {

		if ("A".equals(paymentStatus)) {
			// pagamentos com estado A não entram nos totais.
			return;
		}
		allDocumentsCounters.getPaymentStats().addCredit(realDocID);
		// Payments of type RG never enter the period total.
		if (!DateRuleChecks.isOutsidePeriodExceptRG(incType, paymentDate, dateRange)) {
			multidocCurrYearTotal.getPaymentStats().addCredit(realDocID);
		}
	}

	/**
	 * Mirror of applyPaymentByDate on the debit side.
	 */
	public static final void reversePaymentByDate(
			String realDocID,
			String paymentStatus,
			CommunicationCounters allDocumentsCounters,
			CommunicationCounters multidocCurrYearTotal,
			String incType,
			Date paymentDate,
			TimeWindow2 dateRange) {

		if ("A".equals(paymentStatus)) {
			// pagamentos com estado A não entram nos totais.
			return;
		}

		allDocumentsCounters.getPaymentStats().addDebit(realDocID);
		if (!DateRuleChecks.isOutsidePeriodExceptRG(incType, paymentDate, dateRange)) {
			multidocCurrYearTotal.getPaymentStats().addDebit(realDocID);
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

		// As with invoices, the entry count ignores status, so A payments are counted here.
		allDocsTotals.getPaymentStats().incrementEntries();
		if (!DateRuleChecks.isOutsidePeriodExceptRG(incType, paymentDate, dateRange)) {
			yearDocsTotals.getPaymentStats()
					.incrementEntries();
		}
	}

}
