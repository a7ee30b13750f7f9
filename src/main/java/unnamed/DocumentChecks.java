package unnamed;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Checks that throw ValidationException2 on the first failure.
 */
public abstract class DocumentChecks extends RuleBase {
	/**
	 * Verifica se a data da fatura pertence ao período parametrizado.
	 */
	public static final void checkInvoiceDateRange(TimeWindow2 window, Date invoiceDate)
			throws ValidationException2 {
		// Only containsDate decides what is inside. The message cites InvoiceDate, and the sibling
		// checks cite WorkDate and TransactionDate.
		if (!window.containsDate(invoiceDate)) {
			throw new ValidationException2(
					"Multidocumentos não podem conter \"Invoices\" com \"InvoiceDate\" com ano e mês diferentes dos parametrizados pelo utilizador");
		}
	}

	/**
	 * Verifica se a data do documento de trabalho pertence ao período parametrizado.
	 */
	public static final void checkWorkDateRange(TimeWindow2 window, Date workDate) throws ValidationException2 {
		if (!window.containsDate(workDate)) {
			throw new ValidationException2(
					"Multidocumentos não podem conter \"WorkDocuments\" com \"WorkDate\" com ano e mês diferentes dos parametrizados pelo utilizador");
		}
	}

	/**
	 * Verifica se um valor obrigatório está vazio.
	 */
	public static final void checkRequiredValue(String fieldDesignation, String value)
			throws ValidationException2 {
		if (!(isBlankText(value))) {
			Object[] messageParams = { fieldDesignation };
			throw new ValidationException2(Messages.REQUIRED_VALUE.format(messageParams));
		}
	}

	/**
	 * Verifica se a data do pagamento pertence ao período parametrizado.
	 */
	public static final void checkPaymentDateRange(TimeWindow2 window, Date transactionDate)
			throws ValidationException2 {
		if (!window.containsDate(transactionDate)) {
			throw new ValidationException2(
					"Multidocumentos não podem conter \"Payments\" com \"TransactionDate\" com ano e mês diferentes dos parametrizados pelo utilizador");
		}
	}

	/**
	 * Verifica se só existe atributo motivo da anulação quando
	 * o valor é zero e se sempre que esse valor é zero
	 * existe o motivo da anulação.
	 */
	public static final void checkAmountHasReason(BigDecimal checkedNumber, String testedString,
			String amountDescription) throws ValidationException2 {
		// Same rule as the tax checks: text must be present exactly when the number is zero. A
		// null number skips the check.
		if (checkedNumber == null) {
			return;
		}
		// compareTo treats 0.00 as zero. Only null counts as missing text, so "" counts as
		// present.
		if (!((checkedNumber.compareTo(BigDecimal.ZERO) == 0)
				|| (testedString != null))) {
			return;
		}
		if ((checkedNumber.compareTo(BigDecimal.ZERO) != 0)
				|| (testedString == null)) {
			Object[] messageParams = { amountDescription };
			throw new ValidationException2(Messages.AMOUNT_REASON_MISMATCH.format(messageParams));
		}
	}

	/**
	 * Verifica se uma string não é branca nem vazia.
	 * 
	 */
	private static boolean isBlankText(String textToCheck) {
		return !TextUtils.isBlankOrEmpty(textToCheck, true);
	}

}
