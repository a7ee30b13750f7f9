package unnamed;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Static checks that throw on the first broken rule and return normally otherwise. Nothing is
 * collected here.
 */
public abstract class ConstraintChecks extends RuleBase {
	/**
	 * Verifica se o cliente existe no ficheiro.
	 * 
	 * @param customerId    ID do cliente.
	 * @param customersById índice de clientes por ID.
	 */
	public static final void checkInvoiceCustomerKey(String customerId, Map customersById)
			throws ConstraintException {
		// Only key presence is tested, so an id mapped to a null value still passes. Customers put
		// into the map after this call are not seen.
		if (!(customersById.containsKey(customerId))) {
			// The message names the keyref constraint and quotes the id in single quotes, so an
			// empty id shows as ''.
			throw new ConstraintException(new StringBuilder(
					"KeyRef Constraint 'InvoiceCustomerIDConstraint' Violated: '").append(customerId).append("'")
					.toString());
		}
	}

	/**
	 * Verifica se o cliente existe no ficheiro.
	 * 
	 * @param customerId    ID do cliente.
	 * @param customersById índice de clientes por ID.
	 */
	public static final void checkWorkCustomerKey(String customerId, Map customersById)
			throws ConstraintException {
		// Same presence test as checkInvoiceCustomerKey; only the constraint name in the message
		// differs.
		if (!(customersById.containsKey(customerId))) {
			throw new ConstraintException(new StringBuilder(
					"KeyRef Constraint 'WorkDocumentDocumentCustomerIDConstraint' Violated: '").append(customerId)
					.append("'").toString());
		}
	}

	/**
	 * Verifica se o cliente existe no ficheiro.
	 * 
	 * @param customerId    ID do cliente.
	 * @param customersById índice de clientes por ID.
	 */
	public static final void checkPaymentCustomerKey(String customerId, Map customersById)
			throws ConstraintException {
		// Same presence test as checkInvoiceCustomerKey, with the payment constraint name in the
		// message.
		if (!(customersById.containsKey(customerId))) {
			throw new ConstraintException(new StringBuilder(
					"KeyRef Constraint 'PaymentPaymentRefNoCustomerIDConstraint' Violated: '")
					.append(customerId).append("'").toString());
		}
	}

	/**
	 * Verifica se existe motivo se e só se o valor do imposto é zero.
	 * 
	 * @param taxValue         identificação usada na mensagem de erro.
	 * @param invoiceTaxAmount o valor do imposto.
	 * @param taxReasonCode    motivo.
	 */
	public static final void checkInvoiceTaxAmount(String taxValue,
			BigDecimal invoiceTaxAmount, String taxReasonCode)
			throws ValidationException2 {
		// A missing amount is not checked at all, whatever the reason code is.
		if (invoiceTaxAmount == null) {
			return;
		}
		// Returns early when the amount is non-zero and no reason is given. compareTo ignores
		// scale, so 0.00 and 0 both count as zero, where equals would not.
		if (!((invoiceTaxAmount.compareTo(BigDecimal.ZERO) == 0)
				|| (taxReasonCode != null))) {
			return;
		}
		// Reaching here means the amount is zero or a reason exists, and this throws unless both
		// hold. Amount 0 with a reason passes; 0 without a reason fails; 5 with a reason fails.
		if ((invoiceTaxAmount.compareTo(BigDecimal.ZERO) != 0)
				|| (taxReasonCode == null)) {
			throw new ValidationException2(SaftAssertionDescriptor
					.findDescription(new ElementId("TaxAmount", taxValue)));
		}
	}

	/**
	 * Verifica se existe motivo se e só se a percentagem do imposto é zero.
	 * 
	 * @param taxValue      identificação usada na mensagem de erro.
	 * @param taxPercentage a percentagem a testar.
	 * @param taxReasonCode motivo.
	 */
	public static final void checkInvoiceTaxPercentage(String taxValue,
			BigDecimal taxPercentage, String taxReasonCode)
			throws ValidationException2 {
		// Same rule as checkInvoiceTaxAmount, applied to the percentage: a reason code is required
		// exactly when the percentage is zero.
		if (taxPercentage == null) {
			return;
		}
		if (!((taxPercentage.compareTo(BigDecimal.ZERO) == 0)
				|| (taxReasonCode != null))) {
			return;
		}
		// Example: 10 without a reason passes and 0 with a reason passes. 0 without a reason and
		// 10 with a reason both throw.
		if ((taxPercentage.compareTo(BigDecimal.ZERO) != 0)
				|| (taxReasonCode == null)) {
			throw new ValidationException2(SaftAssertionDescriptor
					.findDescription(new ElementId("TaxPercentage", taxValue)));
		}
	}

	/**
	 * Verifica se o código do motivo e o motivo de isenção estão ambos
	 * preenchidos ou ambos vazios.
	 * 
	 * @param taxValue      identificação usada na mensagem de erro.
	 * @param taxReasonCode o código do motivo.
	 * @param exemptReason  o motivo.
	 */
	public static final void checkTaxReasonPair(String taxValue, String taxReasonCode,
			String exemptReason) throws ValidationException2 {
		// Each flag is true when its value is null or only whitespace, so "" and "  " count as
		// absent.
		boolean hasReason = taxReasonCode == null || taxReasonCode.trim().isEmpty();
		boolean hasExemReason = exemptReason == null || exemptReason.trim().isEmpty();
		// Throws when exactly one of the two values is absent. Both present or both absent passes.
		if ((!hasReason && hasExemReason) || (!hasExemReason && hasReason))
			throw new ValidationException2(SaftAssertionDescriptor
					.findDescription(new ElementId("TaxReason", taxValue)));
	}

	/**
	 * Verifica se o imposto é zero quando existem o total e o imposto.
	 * 
	 * @param invoiceNetTotal       o subtotal da fatura.
	 * @param regionTaxPayable      o valor do imposto.
	 * @param assertionCommentLabel a designação textual do elemento a usar se
	 *                              houver erro.
	 */
	public static final void checkInvoiceAmountTax(BigDecimal invoiceNetTotal,
			BigDecimal regionTaxPayable, String assertionCommentLabel)
			throws ConstraintException {
		// The check is skipped unless both totals exist. The net total is only tested for null;
		// its value never matters.
		if ((invoiceNetTotal == null)
				|| (regionTaxPayable == null)) {
			return;
		}
		// AmountUtils.isZero decides the outcome; any other tax value reaches the throw below.
		if (AmountUtils.isZero(regionTaxPayable)) {
			return;
		}
		Object[] messageParams = { assertionCommentLabel };
		throw new ConstraintException(Messages.TAX_PAYABLE_NOT_ZERO.format(messageParams));
	}

	/**
	 * Verifica se o imposto de um documento de trabalho é zero quando existem
	 * o total e o imposto.
	 * 
	 * @param workDocNetTotal       o total sem imposto.
	 * @param workDocTaxTotal       o imposto.
	 * @param assertionCommentLabel a designação textual do elemento a usar se
	 *                              houver erro.
	 */
	public static final void checkWorkAmountTax(BigDecimal workDocNetTotal,
			BigDecimal workDocTaxTotal, String assertionCommentLabel)
			throws ConstraintException {
		// Same rule as checkInvoiceAmountTax for work documents, with the same message.
		if ((workDocNetTotal == null)
				|| (workDocTaxTotal == null)) {
			return;
		}
		if (AmountUtils.isZero(workDocTaxTotal)) {
			return;
		}
		Object[] messageParams = { assertionCommentLabel };
		throw new ConstraintException(Messages.TAX_PAYABLE_NOT_ZERO.format(messageParams));
	}

	/**
	 * Verifica se o segundo valor de um pagamento é zero quando existem
	 * ambos os valores.
	 * 
	 * @param debitTotal      o primeiro valor.
	 * @param creditTotal     o valor que tem de ser zero.
	 * @param assertionMsgTag a designação textual do elemento a usar se
	 *                        houver erro.
	 * @throws ConstraintException
	 */
	public static final void checkPaymentAmountTax(BigDecimal debitTotal, BigDecimal creditTotal, String assertionMsgTag)
			throws ConstraintException {
		// Only the second amount must be zero. The first is only tested for null.
		if ((creditTotal == null)
				|| (debitTotal == null)) {
			return;
		}
		if (AmountUtils.isZero(creditTotal)) {
			return;
		}
		Object[] messageParams = { assertionMsgTag };
		throw new ConstraintException(Messages.PAYMENT_TAX_NOT_ZERO.format(messageParams));
	}

	/**
	 * Verifica se, em faturação, existe motivo quando existe o valor.
	 * 
	 * @param docValue           o valor.
	 * @param fiscalRegionReason o motivo.
	 * @param exemptionMsgTag    a designação textual do elemento a usar se
	 *                           houver erro.
	 */
	public static final void checkInvoiceReasonRequired(BigDecimal docValue,
			String fiscalRegionReason, String exemptionMsgTag)
			throws ConstraintException {
		// A reason is required whenever a value is present, zero included.
		if (docValue == null) {
			return;
		}
		// Only null counts as missing, so an empty or blank reason passes.
		if (!(fiscalRegionReason == null)) {
			return;
		}
		Object[] messageParams = { exemptionMsgTag };
		throw new ConstraintException(Messages.INVOICE_REASON_MISSING.format(messageParams));
	}

	/**
	 * Verifica se, em documentos de trabalho, existe motivo quando existe o valor.
	 * 
	 * @param invWorkDocTotal    o valor.
	 * @param fiscalRegionReason o motivo.
	 * @param exemptionMsgTag    a designação textual do elemento a usar se
	 *                           houver erro.
	 */
	public static final void checkWorkReasonRequired(BigDecimal invWorkDocTotal,
			String fiscalRegionReason, String exemptionMsgTag)
			throws ConstraintException {
		// Same rule as checkInvoiceReasonRequired, but with the work-document message.
		if (invWorkDocTotal == null) {
			return;
		}
		if (!(fiscalRegionReason == null)) {
			return;
		}
		Object[] messageParams = { exemptionMsgTag };
		throw new ConstraintException(Messages.WORK_REASON_MISSING.format(messageParams));
	}

	/**
	 * Aceita o tipo de pagamento RG, ou RC quando o tipo de imposto está
	 * preenchido.
	 * 
	 * @param taxType     o tipo de imposto.
	 * @param payType     o tipo de pagamento a ser verificado.
	 */
	public static final void checkPaymentTypeRule(String taxType,
			String payType) throws ValidationException2 {
		// && binds tighter than ||, so RG passes whatever the tax type is, and RC passes only with
		// a non-blank tax type. Every other payment type fails. payType must not be null, since
		// equals is called on it.
		if ((taxType != null && !taxType.trim().isEmpty()) && payType.equals(RegimeType.RC.name())
				|| payType.equals(RegimeType.RG.name())) {
			return;
		}
		// The message reproduces the text of the XML Schema assertion that this rule mirrors.
		throw new ValidationException2(
				"Assertion evaluation (' if ((ns:Tax/ns:TaxType and ns:PaymentType eq 'RC') or (ns:PaymentType eq 'RG')) then true() else false ()') for element 'ns:Payment' on schema type '#AnonType_PaymentPaymentsSourceDocuments' did not succeed.");
	}

	/**
	 * Verifica se o cliente ainda não foi registado.
	 * 
	 * @param customerId    ID do cliente.
	 * @param tempCustomers índice de clientes por ID.
	 */
	public static final void checkUniqueCustomer(String customerId, Map tempCustomers)
			throws ConstraintException {
		// This method does not record the id. Duplicates are caught only if the caller adds each
		// id to the map after it passes.
		if (tempCustomers.containsKey(customerId)) {
			throw new ConstraintException(
					new StringBuilder("Unique Constraint 'CustomerIDConstraint' Violated: '").append(customerId)
							.append("'").toString());
		}
	}

}
