package unnamed;

import java.math.BigDecimal;
import java.util.Map;

public abstract class ConstraintChecks extends RuleBase {
	/**
	 * Verifica se o cliente existe no ficheiro.
	 * 
	 * @param customerId    ID do cliente.
	 * @param customersById índice de clientes por ID.
	 */
	public static final void checkInvoiceCustomerKey(String customerId, Map customersById)
			throws ConstraintException {
		if (!(customersById.containsKey(customerId))) {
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
		BigDecimal txTaxValue = invoiceTaxAmount;
		String txReason = taxReasonCode;
		if (txTaxValue == null) {
			return;
		}
		if (!((txTaxValue.compareTo(BigDecimal.ZERO) == 0)
				|| (txReason != null))) {
			return;
		}
		if ((txTaxValue.compareTo(BigDecimal.ZERO) != 0)
				|| (txReason == null)) {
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
		BigDecimal txTaxPrc = taxPercentage;
		String txReason = taxReasonCode;
		if (txTaxPrc == null) {
			return;
		}
		if (!((txTaxPrc.compareTo(BigDecimal.ZERO) == 0)
				|| (txReason != null))) {
			return;
		}
		if ((txTaxPrc.compareTo(BigDecimal.ZERO) != 0)
				|| (txReason == null)) {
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
		String txTaxReason = taxReasonCode;
		String txExemptReason = exemptReason;
		boolean hasReason = txTaxReason == null || txTaxReason.trim().isEmpty();
		boolean hasExemReason = txExemptReason == null || txExemptReason.trim().isEmpty();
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
		BigDecimal invoiceNTotal = invoiceNetTotal;
		BigDecimal invoiceTaxTotal = regionTaxPayable;
		String codFiscalRegion = assertionCommentLabel;

		if ((invoiceNTotal == null)
				|| (invoiceTaxTotal == null)) {
			return;
		}
		if (AmountUtils.isZero(invoiceTaxTotal)) {
			return;
		}
		Object[] messageParams = { codFiscalRegion };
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
		BigDecimal workDocNTotal = workDocNetTotal;
		BigDecimal workDocTaxTotal2 = workDocTaxTotal;
		String docNbr = assertionCommentLabel;

		if ((workDocNTotal == null)
				|| (workDocTaxTotal2 == null)) {
			return;
		}
		if (AmountUtils.isZero(workDocTaxTotal2)) {
			return;
		}
		Object[] messageParams = { docNbr };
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
		BigDecimal paymentDocCreditTotal = creditTotal;
		BigDecimal paymentDocDebitTotal = debitTotal;
		String paymentDocRefWtMsg = assertionMsgTag;

		if ((paymentDocCreditTotal == null)
				|| (paymentDocDebitTotal == null)) {
			return;
		}
		if (AmountUtils.isZero(paymentDocCreditTotal)) {
			return;
		}
		Object[] messageParams = { paymentDocRefWtMsg };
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
		BigDecimal invoiceDocValue = docValue;
		String invoiceFiscReason = fiscalRegionReason;
		String exemptMsg = exemptionMsgTag;

		if (invoiceDocValue == null) {
			return;
		}
		if (!(invoiceFiscReason == null)) {
			return;
		}
		Object[] messageParams = { exemptMsg };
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
		BigDecimal workDocTotal = invWorkDocTotal;
		String workDocReason = fiscalRegionReason;
		String exemptMsg = exemptionMsgTag;

		if (workDocTotal == null) {
			return;
		}
		if (!(workDocReason == null)) {
			return;
		}
		Object[] messageParams = { exemptMsg };
		throw new ConstraintException(Messages.WORK_REASON_MISSING.format(messageParams));
	}

	/**
	 * Aceita o tipo de pagamento RG, ou RC quando o tipo de imposto está
	 * preenchido.
	 * 
	 * @param payDebitTot o tipo de imposto.
	 * @param payType     o tipo de pagamento a ser verificado.
	 */
	public static final void checkPaymentTypeRule(String payDebitTot,
			String payType) throws ValidationException2 {
		String paymentType = payType;
		String taxType = payDebitTot;
		if ((taxType != null && !taxType.trim().isEmpty()) && paymentType.equals(RegimeType.RC.name())
				|| paymentType.equals(RegimeType.RG.name())) {
			return;
		}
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
		String custId = customerId;
		Map customersById = tempCustomers;
		if (customersById.containsKey(custId)) {
			throw new ConstraintException(
					new StringBuilder("Unique Constraint 'CustomerIDConstraint' Violated: '").append(customerId)
							.append("'").toString());
		}
	}

}
