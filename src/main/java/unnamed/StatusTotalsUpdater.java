package unnamed;

import java.math.BigDecimal;

/**
 * Updates totals by action code instead of by date. Each call changes both counter sets in the
 * same way.
 */
public final class StatusTotalsUpdater extends DocumentTotals4 {
	/**
	 * Se o documento não tiver estado F nem A,
	 * actualiza as estatísticas com base na ação.
	 * <p>
	 * As alterações são em dois grupos: todos os documentos e
	 * apenas os documentos do ano.
	 * 
	 * @param currentYear           o identificador registado.
	 * @param invoiceStatus         estatuto do documento.
	 * @param invoiceStatusAction   ação do documento.
	 * @param allDocumentsCounters  estatísticas de todos os documentos.
	 * @param multidocCurrYearTotal estatísticas dos documentos do ano.
	 */
	public static final void applyInvoiceStatus(
			String currentYear,
			String invoiceStatus,
			String invoiceStatusAction,
			CommunicationCounters allDocumentsCounters,
			CommunicationCounters multidocCurrYearTotal) {

		// Status is compared case-sensitively, while the action below ignores case.
		if ("F".equals(invoiceStatus) || "A".equals(invoiceStatus)) {
			return; // documentos com estado F ou A não entram nos totais.
		}

		// Actions other than C or D, null included, change nothing.
		if ("C".equalsIgnoreCase(invoiceStatusAction)) {
			allDocumentsCounters.getInvoiceStats().addCredit(currentYear);
			multidocCurrYearTotal.getInvoiceStats().addCredit(currentYear);
		} else if ("D".equalsIgnoreCase(invoiceStatusAction)) {
			allDocumentsCounters.getInvoiceStats().addDebit(currentYear);
			multidocCurrYearTotal.getInvoiceStats().addDebit(currentYear);
		}
	}

	public static final void applyWorkStatus(
			String currentYear,
			String docStatus,
			String docStatusAction,
			CommunicationCounters allDocumentsCounters,
			CommunicationCounters multidocCurrYearTotal) {

		// Only status A is skipped for work documents; F is counted.
		if ("A".equals(docStatus)) {
			return; // documentos com estado A não entram nos totais.
		}

		if ("C".equalsIgnoreCase(docStatusAction)) {
			allDocumentsCounters.getWorkDocumentStats().addCredit(currentYear);
			multidocCurrYearTotal.getWorkDocumentStats().addCredit(currentYear);
		} else if ("D".equalsIgnoreCase(docStatusAction)) {
			allDocumentsCounters.getWorkDocumentStats().addDebit(currentYear);
			multidocCurrYearTotal.getWorkDocumentStats().addDebit(currentYear);
		}
	}

	public static final void applyPaymentStatus(
			String currentYear,
			String paymentStatus,
			String paymentStatusAction,
			CommunicationCounters allDocumentsCounters,
			CommunicationCounters multidocCurrYearTotal) {

		if ("A".equals(paymentStatus)) {
			// pagamentos com estado A não entram nos totais.
			return;
		}

		if ("C".equalsIgnoreCase(paymentStatusAction)) {
			allDocumentsCounters.getPaymentStats().addCredit(currentYear);
			multidocCurrYearTotal.getPaymentStats().addCredit(currentYear);
		} else if ("D".equalsIgnoreCase(paymentStatusAction)) {
			allDocumentsCounters.getPaymentStats().addDebit(currentYear);
			multidocCurrYearTotal.getPaymentStats().addDebit(currentYear);
		}
	}

	/**
	 * Finaliza os totais dos pagamentos.
	 * 
	 * @param allDocsTotals  estatísticas de todos os documentos.
	 * @param yearDocsTotals estatísticas dos documentos do ano.
	 */
	public static final void finishPayments(CommunicationCounters allDocsTotals,
			CommunicationCounters yearDocsTotals) {

		// No status test here: every payment raises both entry counts, including payments skipped
		// by applyPaymentStatus.
		allDocsTotals
				.getPaymentStats().incrementEntries();
		yearDocsTotals
				.getPaymentStats().incrementEntries();
	}

	public static final void finishWorkDocuments(CommunicationCounters allDocsTotals,
			CommunicationCounters yearDocsTotals) {
		// Every work document raises both entry counts, whatever its status.
		allDocsTotals
				.getWorkDocumentStats().incrementEntries();
		yearDocsTotals
				.getWorkDocumentStats().incrementEntries();
	}

	/**
	 * Finaliza os totais das faturas.
	 * 
	 * @param allDocsTotals  estatísticas de todas as facturas.
	 * @param yearDocsTotals estatísticas das facturas do ano.
	 */
	public static final void finishInvoices(CommunicationCounters allDocsTotals,
			CommunicationCounters yearDocsTotals) {

		// F and A invoices raise the entry counts here too.
		allDocsTotals
				.getInvoiceStats().incrementEntries();
		yearDocsTotals
				.getInvoiceStats().incrementEntries();
	}

	/**
	 * Ajusta o total conforme a ação: C usa reverseAmountAdjustment,
	 * D usa applyAmountAdjustment.
	 * 
	 * @param invoiceType  o valor a aplicar.
	 * @param updateAction a ação (C ou D).
	 * @param incType      o tipo do documento.
	 * @param grosstotal   o total.
	 */
	public static final void applyAmountByType(
			String invoiceType,
			String updateAction,
			String incType,
			BigDecimal grosstotal) {

		// C maps to the reverse adjustment and D to the direct one. Any other action leaves the
		// total untouched.
		if ("C".equalsIgnoreCase(updateAction)) {
			reverseAmountAdjustment(invoiceType, incType, grosstotal);

		} else if ("D".equalsIgnoreCase(updateAction)) {
			applyAmountAdjustment(invoiceType, incType, grosstotal);
		}
	}

}
