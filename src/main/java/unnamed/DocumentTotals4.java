package unnamed;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Base for the totals updaters. It builds warning texts tied to the first deployment date,
 * compares declared and accumulated totals, and adjusts amounts.
 */
public class DocumentTotals4 {
	/**
	 * Loaded once, when the class is initialised. The property multidoc.first.deploy.date must be
	 * in yyyy-MM-dd form, or the date methods throw ParseException.
	 */
	private static final Config2 settings = Config2.load(
			"factemicli.properties",
			DocumentTotals4.class.getClassLoader().getResourceAsStream(
					"properties/factemicli.properties"));

	/**
	 * Mensagem informando que os totais do ficheiro apresentam diferenças.
	 * 
	 * @return a mensagem.
	 */
	public static final String getControlWarning(boolean isBlocking) throws ParseException {
		boolean blocked = isBlocking;
		Date txNow = new Date();
		String msgText;
		// There are three stages after the deployment day D. Before D+3 months a soft notice is
		// shown; from D+3 to D+6 months a notice names the blocking day; after D+6 months the
		// blocking text is shown. isBlocking forces the blocking text at any time.
		if (blocked) {
			msgText = ("Informa-se que os elementos de controlo do ficheiro apresentam diferenças, que impedem a sua submissão.\n"
					+ "Resumo das incongruências detetadas:");
		} else if (txNow.after(getFirstWarningDate())) { // está em modo não bloqueante, primeiro aviso
			if (txNow.after(getSecondWarningDate())) { // está em modo não bloqueante, segundo aviso
				msgText = ("Informa-se que os elementos de controlo do ficheiro apresentam diferenças, que impedem a sua submissão.\n"
						+ "Resumo das incongruências detetadas:");
			} else {
				Date deadlineToBlock = getSecondWarningDate();
				// The blocking day is shown as dd-MM-yyyy. It is the same D+6 months instant that
				// later switches the message to blocking.
				SimpleDateFormat sdfWDate = new SimpleDateFormat("dd-MM-yyyy");
				String sWDate = sdfWDate.format(deadlineToBlock);
				Object[] messageParams = { sWDate };
				msgText = Messages.BLOCKING_DEADLINE_WARNING.format(messageParams);
			}
		} else {
			msgText = ("Informa-se que os elementos de controlo do ficheiro apresentam diferenças, "
					+
					"pelo que será oportuno contactar a empresa produtora de software.\n"
					+
					"Brevemente não será possível comunicar ficheiros que evidenciem estas anomalias.");
		}
		return msgText;
	}

	/**
	 * Gera a mensagem a apresentar ao utilizador,
	 * indicando a possibilidade de continuar o processo de comunicação.
	 * 
	 * @return a mensagem que se pede (semelhante a <i>Deseja continuar a comunicação dos documentos mesmo com esta
	 *         anomalia? (s/n)<i>)
	 * @throws ParseException
	 */
	public static final String getContinuePrompt(boolean isBlocking) throws ParseException {
		// The (s/n) text is appended only while the question is still offered.
		return buildContinuePrompt("(s/n)", isBlocking);
	}

	/**
	 * Gera a mensagem a apresentar ao utilizador, indicando a possibilidade de continuar o processo de comunicação.
	 * 
	 * @return a mensagem que se pede (semelhante a <i>Deseja continuar a comunicação dos documentos mesmo com esta
	 *         anomalia?<i>)
	 * @throws ParseException
	 */
	@SuppressWarnings("unused")
	private static String getContinueMessage(boolean isBlocking) throws ParseException {
		return buildContinuePrompt("", isBlocking);
	}

	/**
	 * Gera a mensagem a apresentar ao utilizador,
	 * indicando a possibilidade de continuar o processo de comunicação.
	 * 
	 * @param prefix o sufixo a usar.
	 * @return a mensagem que se pede (semelhante a <i>Deseja continuar a comunicação dos documentos mesmo com esta
	 *         anomalia? + Prefix<i>)
	 * @throws ParseException
	 */
	private static final String buildContinuePrompt(String prefix, boolean isBlocking) throws ParseException {
		// The given text is appended after the question, not before it.
		String suffix = prefix;
		boolean blocked = isBlocking;
		Date txNow = new Date();
		String msgText;
		if (blocked) {
			msgText = ("Deve contactar a empresa produtora de software.");
		} else if (txNow.after(getSecondWarningDate())) { // está em modo não bloqueante, segundo aviso
			msgText = ("Deve contactar a empresa produtora de software.");
		} else {
			msgText = ("Deseja continuar a comunicação dos documentos mesmo com esta anomalia?"
					+ suffix);
		}
		return msgText;
	}

	/**
	 * Data a partir da qual se avisa da data de bloqueio.
	 * 
	 * @return a data correspondente.
	 * @throws ParseException
	 */
	private static Date getFirstWarningDate() throws ParseException {
		// Three months after the deployment day.
		return getDeployDateOffset(3);
	}

	/**
	 * Data a partir da qual as diferenças nos totais impedem a submissão.
	 * 
	 * @return Date
	 * @throws ParseException
	 */
	public static final Date getSecondWarningDate() throws ParseException {
		// Six months after the deployment day.
		return getDeployDateOffset(6);
	}

	/**
	 * Termina em caso de a lista estar preenchida com diferenças entre os totais sumários e totais acumulados.
	 * 
	 * @throws SaftStructureException
	 */
	public static final void requireNoTotalErrors(List savedErrors) throws SaftStructureException {
		// An empty list passes. Otherwise all collected texts go into one exception through the
		// list's toString.
		if (!savedErrors.isEmpty()) {
			StringBuilder warning = new StringBuilder("File totals are inconsistent: ");
			warning.append(savedErrors.toString());
			throw new SaftStructureException(warning.toString());
		}
	}

	/**
	 * Verifica se as facturas são em igual número e têm um total com tolerância controlada.
	 * 
	 * @param controlWarnings a lista de erros.
	 * @param masterFile      estatísticas do ficheiro mestre.
	 * @param totalsAccums    estatísticas dos acumulado.
	 */
	public static final void compareInvoiceTotals(List controlWarnings,
			CommunicationCounters masterFile, CommunicationCounters totalsAccums) {
		// Warnings are added as Strings, so the list passed in must accept them.
		List<String> warnings = controlWarnings;
		long masterDocCount = masterFile.getInvoiceStats().getNumberOfEntries();
		long invoiceDocAcount = totalsAccums.getInvoiceStats().getNumberOfEntries();
		// Both sides are rounded to two decimals, half-up, before comparing, so sub-cent
		// differences vanish first.
		BigDecimal invoiceAmountMF = masterFile.getInvoiceStats().getTotalCredit()
				.setScale(
						2,
						BigDecimal.ROUND_HALF_UP);
		BigDecimal invoiceAmountAC = totalsAccums.getInvoiceStats().getTotalCredit()
				.setScale(
						2,
						BigDecimal.ROUND_HALF_UP);
		BigDecimal invoiceTaxMF = masterFile.getInvoiceStats().getTotalDebit().setScale(
				2,
				BigDecimal.ROUND_HALF_UP);
		BigDecimal invoiceTaxAC = totalsAccums.getInvoiceStats().getTotalDebit().setScale(
				2,
				BigDecimal.ROUND_HALF_UP);
		// The tolerance is 2 in the unit of the totals, and only a difference strictly above it is
		// reported. Example: 100.004 rounds to 100.00 and 102.005 rounds to 102.01, a difference
		// of 2.01, which is reported. A difference of exactly 2.00 gives compareTo 0 and no
		// warning.
		BigDecimal amountTolerance = new BigDecimal(2);

		// Entry counts must match exactly; no tolerance applies.
		if (masterDocCount != invoiceDocAcount) {
			// Parameters are the accumulated value first, then the master-file value.
			Object[] messageParams = { "SalesInvoices", invoiceDocAcount, masterDocCount };
			warnings.add(Messages.ENTRY_COUNT_MISMATCH.format(messageParams));
		}
		if (invoiceAmountMF.subtract(invoiceAmountAC).abs().compareTo(amountTolerance) == 1) // differ more than 2.
		{
			Object[] messageParams = { "SalesInvoices", invoiceAmountAC.toString(), invoiceAmountMF.toString() };
			warnings.add(Messages.TOTAL_CREDIT_MISMATCH.format(messageParams));
		}
		if (invoiceTaxMF.subtract(invoiceTaxAC).abs().compareTo(amountTolerance) == 1) // differ more than 2.
		{
			Object[] messageParams = { "SalesInvoices", invoiceTaxAC.toString(), invoiceTaxMF.toString() };
			warnings.add(Messages.TOTAL_DEBIT_MISMATCH.format(messageParams));
		}
	}

	/**
	 * Verifica se os documentos de trabalho são em igual número e têm um total com tolerância controlada.
	 * 
	 * @param controlWarnings a lista de erros.
	 * @param masterFile      estatísticas do ficheiro mestre.
	 * @param totalsAccums    estatísticas dos acumulado.
	 */
	public static final void compareWorkTotals(List controlWarnings,
			CommunicationCounters masterFile, CommunicationCounters totalsAccums) {
		// Same comparison as compareInvoiceTotals, using the work-document counters.
		List<String> warnings = controlWarnings;
		long masterDocCount = masterFile.getWorkDocumentStats().getNumberOfEntries();
		long workDocAcount = totalsAccums.getWorkDocumentStats().getNumberOfEntries();
		BigDecimal workAmountMF = masterFile.getWorkDocumentStats().getTotalCredit().setScale(
				2,
				BigDecimal.ROUND_HALF_UP);
		BigDecimal workAmountAC = totalsAccums.getWorkDocumentStats().getTotalCredit().setScale(
				2,
				BigDecimal.ROUND_HALF_UP);
		BigDecimal workTaxMF = masterFile.getWorkDocumentStats().getTotalDebit().setScale(
				2,
				BigDecimal.ROUND_HALF_UP);
		BigDecimal workTaxAC = totalsAccums.getWorkDocumentStats().getTotalDebit().setScale(
				2,
				BigDecimal.ROUND_HALF_UP);
		BigDecimal amountTolerance = new BigDecimal(2);

		if (masterDocCount != workDocAcount) {
			Object[] messageParams = { "WorkingDocuments ", workDocAcount, masterDocCount };
			warnings.add(Messages.ENTRY_COUNT_MISMATCH.format(messageParams));
		}
		if (workAmountMF.subtract(workAmountAC).abs().compareTo(amountTolerance) == 1) // differ more than 2.
		{
			Object[] messageParams = { "WorkingDocuments", workAmountAC.toString(),
					workAmountMF.toString() };
			warnings.add(Messages.TOTAL_CREDIT_MISMATCH.format(messageParams));
		}
		if (workTaxMF.subtract(workTaxAC).abs().compareTo(amountTolerance) == 1) // differ more than 2.
		{
			Object[] messageParams = { "WorkingDocuments", workTaxAC.toString(), workTaxMF.toString() };
			warnings.add(Messages.TOTAL_DEBIT_MISMATCH.format(messageParams));
		}
	}

	/**
	 * Verifica se os pagamentos são em igual número e têm um total com tolerância controlada.
	 * 
	 * @param controlWarnings a lista de erros.
	 * @param masterFile      estatísticas do ficheiro mestre.
	 * @param totalsAccums    estatísticas dos acumulado.
	 */
	public static final void comparePaymentTotals(List controlWarnings,
			CommunicationCounters masterFile, CommunicationCounters totalsAccums) {
		// Same comparison as compareInvoiceTotals, using the payment counters.
		List<String> warnings = controlWarnings;
		long masterDocCount = masterFile.getPaymentStats().getNumberOfEntries();
		long paymentDocAcount = totalsAccums.getPaymentStats().getNumberOfEntries();
		BigDecimal paymentAmountMF = masterFile.getPaymentStats().getTotalCredit().setScale(
				2,
				BigDecimal.ROUND_HALF_UP);
		BigDecimal paymentAmountAC = totalsAccums.getPaymentStats().getTotalCredit().setScale(
				2,
				BigDecimal.ROUND_HALF_UP);
		BigDecimal paymentTaxMF = masterFile.getPaymentStats().getTotalDebit().setScale(
				2,
				BigDecimal.ROUND_HALF_UP);
		BigDecimal paymentTaxAC = totalsAccums.getPaymentStats().getTotalDebit().setScale(
				2,
				BigDecimal.ROUND_HALF_UP);
		BigDecimal amountTolerance = new BigDecimal(2);

		if (masterDocCount != paymentDocAcount) {
			Object[] messageParams = { "Payments", paymentDocAcount, masterDocCount };
			warnings.add(Messages.ENTRY_COUNT_MISMATCH.format(messageParams));
		}
		if (paymentAmountMF.subtract(paymentAmountAC).abs().compareTo(amountTolerance) == 1) // differ more than 2.
		{
			Object[] messageParams = { "Payments", paymentAmountAC.toString(),
					paymentAmountMF.toString() };
			warnings.add(Messages.TOTAL_CREDIT_MISMATCH.format(messageParams));
		}
		if (paymentTaxMF.subtract(paymentTaxAC).abs().compareTo(amountTolerance) == 1) // differ more than 2.
		{
			Object[] messageParams = { "Payments", paymentTaxAC.toString(), paymentTaxMF.toString() };
			warnings.add(Messages.TOTAL_DEBIT_MISMATCH.format(messageParams));
		}
	}

	/**
	 * Soma o valor ao total se o tipo for NC; caso contrário subtrai.
	 * O resultado da operação não é guardado.
	 * 
	 * @param invoiceType o valor a aplicar.
	 * @param incType     o tipo do documento.
	 * @param grosstotal  o total.
	 */
	public static final void applyAmountAdjustment(
			String invoiceType,
			String incType,
			BigDecimal grosstotal) {
		// new BigDecimal(String) throws NumberFormatException for text that is not a decimal
		// number. Any type other than NC, null included, takes the else branch.
		if ("NC".equals(incType)) {
			grosstotal.add(new BigDecimal(invoiceType));
		} else {
			grosstotal.subtract(new BigDecimal(invoiceType));
		}
	}

	/**
	 * Faz o inverso de applyAmountAdjustment: subtrai o valor ao total se o tipo
	 * for NC; caso contrário soma. O resultado da operação não é guardado.
	 * 
	 * @param invoiceType o valor a aplicar.
	 * @param incType     o tipo do documento.
	 * @param grosstotal  o total.
	 */
	public static final void reverseAmountAdjustment(
			String invoiceType,
			String incType,
			BigDecimal grosstotal) {
		// Each branch does the opposite of applyAmountAdjustment.
		if ("NC".equals(incType)) {
			grosstotal.subtract(new BigDecimal(invoiceType));
		} else {
			grosstotal.add(new BigDecimal(invoiceType));
		}
	}

	/**
	 * O valor temporal indicado equivale à data de início + offset em meses de vigência
	 * da aplicação.
	 * <p>
	 * A data está em formato yyyy-MM-dd; preenche-se a hora com 00:00:00.
	 * 
	 * @param offset offset em relação à data de início da parametrização da janela
	 *               de validade do software.
	 * @return a data.
	 * @throws ParseException
	 */
	private static final Date getDeployDateOffset(int offset) throws ParseException {
		int offset2 = offset;
		String sDeployDate = settings.getProperty("multidoc.first.deploy.date");
		// The time is fixed at midnight and parsed in the JVM default time zone, so each stage
		// starts at local midnight.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date firstDeployDate = sdf.parse(sDeployDate + " 00:00:00");
		// The offset is in months. With offset 3 the result is the deployment day plus three
		// calendar months.
		Date secondWarningDate = DateUtils.addMonths(firstDeployDate, offset2);
		return secondWarningDate;
	}

}
