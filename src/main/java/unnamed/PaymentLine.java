/*
 * Represents one summarised payment line: its source documents, debit/credit indicator, amount,
 * optional tax, exemption code and settlement amount, all held as text. hash() builds a key from
 * the identifying fields and leaves the amounts out. add() merges another line by summing amount,
 * tax total and settlement with BigDecimal, which lets lines that share a key be folded into one.
 * toXml renders the line body that Payment wraps in LineSummary tags.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PaymentLine implements Serializable
{

	private static final long serialVersionUID = 1L;
	private List sourceDocuments;
	private String debitCreditIndicator;
	private String balance;
	private String amount;
	private String taxAmount;
	private Tax tax;
	private String taxExemptionCode;
	private String sourceRef;
	private String settlementAmount;

    /**
     * amount and settlementAmount start empty, which BigDecimal rejects, so add needs both amounts
     * set first. taxAmount, balance and sourceRef stay null, so hasTaxAmount starts false.
     */
    public PaymentLine()
    {
        sourceDocuments = new ArrayList();
        settlementAmount = "";
        debitCreditIndicator = "";
        amount = "";
        taxExemptionCode = "";
    }

    /**
     * Combines fields with the usual 31 multiplier. amount, taxAmount and the settlement value
     * itself are left out; only whether a settlement exists counts (the Boolean hash is 1231 for
     * true and 1237 for false). Tax contributes its hashCode, which ignores the tax total.
     */
    public Integer hash()
    {
        int hash = 1;
        hash = 31 * hash + sourceDocumentsHash();
        hash = 31 * hash + (debitCreditIndicator == null ? 0 : debitCreditIndicator.hashCode());
        hash = 31 * hash + (tax == null ? 0 : tax.hashCode());
        hash = 31 * hash + (taxExemptionCode == null ? 0 : taxExemptionCode.hashCode());
        hash = 31 * hash + (new Boolean(hasSettlementAmount())).hashCode();
        return Integer.valueOf(hash);
    }

    /**
     * Sums the element hashes, so the order of source documents does not change the result. Null
     * elements count as 0, and the sum wraps on int overflow.
     */
    private int sourceDocumentsHash()
    {
            int hash = 0;
            for (Iterator iterator = sourceDocuments.iterator(); iterator.hasNext();)
            {
                SourceDocumentId sourceDocument = (SourceDocumentId)iterator.next();
                hash += sourceDocument == null ? 0 : sourceDocument.hashCode();
            }

            return hash;
    }

    /**
     * Mutates and returns this. Example: amounts 10.50 and 2.5 give the BigDecimal 13.00, which
     * setAmount then passes through AmountUtils.trimTrailingZeros. Both amounts must be parseable
     * numbers, or NumberFormatException is thrown.
     */
    public PaymentLine add(PaymentLine paymentLine)
    {
        setAmount((new BigDecimal(amount)).add(new BigDecimal(paymentLine.amount)).toString());
        // Whether tax and settlement are summed depends only on this line's state. The other line
        // must then carry a Tax and a numeric settlement, or the call fails with
        // NullPointerException or NumberFormatException.
        if(hasTaxAmount() && hasTax())
            addTax(paymentLine);
        if(hasSettlementAmount())
            addSettlement(paymentLine);
        return this;
    }

    /**
     * Adds the two totals and writes the sum back into this line's Tax object; taxAmount itself is
     * left unchanged.
     */
    private void addTax(PaymentLine paymentLine)
    {
        BigDecimal totalTaxAmountExisting = new BigDecimal(tax.getTotalTaxAmount());
        BigDecimal totalTaxAmountPaymentLine = new BigDecimal(paymentLine.tax.getTotalTaxAmount());
        tax.setTotalTaxAmount(totalTaxAmountExisting.add(totalTaxAmountPaymentLine).toString());
    }

    private void addSettlement(PaymentLine paymentLine)
    {
        BigDecimal settlementExisting = new BigDecimal(settlementAmount);
        setSettlementAmount(settlementExisting.add(new BigDecimal(paymentLine.settlementAmount)).toString());
    }

    private void addAmount(PaymentLine paymentLine)
    {
        BigDecimal amountExisting = new BigDecimal(amount);
        setAmount(amountExisting.add(new BigDecimal(paymentLine.amount)).toString());
    }

    public StringBuilder toXml()
    {
        StringBuilder xml = new StringBuilder();

            // Each SourceDocumentId is appended through its toString, which renders its own
            // element block.
            for (Iterator iterator = sourceDocuments.iterator(); iterator.hasNext();)
                xml.append((SourceDocumentId)iterator.next());
            if(settlementAmount != null && !settlementAmount.isEmpty())
            {
                xml.append("<SettlementAmount>");
                xml.append(settlementAmount);
                xml.append("</SettlementAmount>");
                xml.append(XmlFormat.lineSeparator);
            }
            xml.append("<DebitCreditIndicator>");
            xml.append(debitCreditIndicator);
            xml.append("</DebitCreditIndicator>");
            xml.append(XmlFormat.lineSeparator);
            xml.append("<Amount>");
            xml.append(amount);
            xml.append("</Amount>");
            xml.append(XmlFormat.lineSeparator);
            // Tax.toString does not end with a line separator, so one is added here.
            if(hasTax())
            {
                xml.append(tax);
                xml.append(XmlFormat.lineSeparator);
            }
            boolean hasTaxExemptionCode = (taxExemptionCode == null || taxExemptionCode.isEmpty()) ? false : true;
            if(hasTaxExemptionCode)
            {
                xml.append("<TaxExemptionCode>");
                xml.append(taxExemptionCode);
                xml.append("</TaxExemptionCode>");
                xml.append(XmlFormat.lineSeparator);
            }
            return xml;
    }

    private boolean hasTax()
    {
        return tax != null;
    }

    public List getSourceDocuments()
    {
        return sourceDocuments;
    }

    private void setSourceDocuments(List sourceDocuments)
    {
        this.sourceDocuments = sourceDocuments;
    }

    String getDebitCreditIndicator()
    {
        return debitCreditIndicator;
    }

    public void setDebitCreditIndicator(String debitCreditIndicator)
    {
        this.debitCreditIndicator = debitCreditIndicator;
    }

    String getAmount()
    {
        return amount;
    }

    /**
     * Stores the amount after AmountUtils.trimTrailingZeros, so every amount assignment, including
     * sums from add, goes through it.
     */
    public void setAmount(String amount2)
    {
        amount = AmountUtils.trimTrailingZeros(amount2);
    }

    private String getTaxExemptionCode()
    {
        return taxExemptionCode;
    }

    public void setTaxExemptionCode(String taxExemptionCode)
    {
        this.taxExemptionCode = taxExemptionCode;
    }

    private String getSourceRef()
    {
        return sourceRef;
    }

    private void setSourceRef(String sourceRef)
    {
        this.sourceRef = sourceRef;
    }

    private String getBalance()
    {
        return balance;
    }

    private void setBalance(String balance)
    {
        this.balance = balance;
    }

    private String getTaxAmount()
    {
        return taxAmount;
    }

    public void setTaxAmount(String taxAmount)
    {
        this.taxAmount = taxAmount;
    }

    private String getSettlementAmount()
    {
        return settlementAmount;
    }

    public void setSettlementAmount(String setlementAmount)
    {
        this.settlementAmount = AmountUtils.trimTrailingZeros(setlementAmount);
    }

    private boolean hasTaxExemptionCode()
    {
        return !(taxExemptionCode == null || taxExemptionCode.isEmpty()) && true;
    }

    private boolean hasTaxAmount()
    {
        return !(taxAmount == null || taxAmount.isEmpty()) && true;
    }

    private boolean hasSettlementAmount()
    {
        return !(settlementAmount == null || settlementAmount.isEmpty()) && true;
    }

    public Tax getTax()
    {
        return tax;
    }

    public void setTax(Tax tax)
    {
        this.tax = tax;
    }

    /**
     * Copies taxAmount into the Tax total when taxAmount is non-empty. setTax must have been
     * called first, or this throws NullPointerException.
     */
    public void applyTaxAmount()
    {
        if(hasTaxAmount())
            tax.setTotalTaxAmount(taxAmount);
    }
}
