/*
 * Holds one invoice line as strings, computes its totals, merges another line of the same kind
 * into it by summing amounts, and writes the line as XML elements. Whether a quantity is set
 * decides if the line carries TotalTaxBase, built from quantity and unit price, or a plain Amount.
 * Whether a tax factor is set decides if the owned TaxLine computes a total tax amount.
 * computeHash covers the descriptive fields and leaves out amounts, quantity and price, so lines
 * that differ only in those get equal values. Totals must be numeric strings before merge parses
 * them.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

public final class InvoiceLine implements Serializable {
    private static final long serialVersionUID = -5996135389666571224L;
    /**
     * Raw lists: orderReferences must hold OrderReference objects and references must hold
     * Strings, because the hash and XML methods cast to those types and throw ClassCastException
     * on anything else.
     */
    private java.util.List orderReferences = new ArrayList();
    private String taxPointDate;
    private java.util.List references = new ArrayList();
    private String debitCreditIndicator;
    private String totalTaxBase;
    private String amount;
    /**
     * Built with this line as owner, so TaxLine can read the line's tax factor presence and
     * unitPrice.
     */
    private TaxLine tax = new TaxLine(this);
    private String taxExemptionCode;

    /**
     * Package-private because TaxLine.calculateTotal reads it directly.
     */
    String unitPrice;
    private String productCode;
    private String quantity;
    private String taxFactor;
    private String unitOfMeasure;

    /**
     * The text fields start empty, while quantity, unitPrice, taxFactor, productCode and
     * unitOfMeasure stay null until set.
     */
    public InvoiceLine() {
        taxPointDate = "";
        debitCreditIndicator = "";
        totalTaxBase = "";
        amount = "";
        taxExemptionCode = "";
    }

    /**
     * Chains fields with the 31-multiplier scheme. Each reference list adds the sum of its element
     * hashes, so element order does not change the result. Order references with neither field set
     * are skipped, as in toXml. The taxHash presence value is added last without the multiplier.
     */
    public final Integer computeHash() {
        int result = 1;
        result = 31 * result + ((this.taxPointDate != null) ? this.taxPointDate.hashCode() : 0);
        result = 31 * result + ((this.debitCreditIndicator != null) ? this.debitCreditIndicator.hashCode() : 0);
        result = 31 * result + ((this.tax != null) ? this.tax.hashCode() : 0);
        result = 31 * result + ((this.taxExemptionCode != null) ? this.taxExemptionCode.hashCode() : 0);
        int referencesHash = this.orderReferencesHash();
        result = 31 * result + referencesHash;
        referencesHash = this.referencesHash();
        result = 31 * result + referencesHash;
        referencesHash = this.taxHash();
        result += referencesHash;
        return result;
    }

    private int referencesHash() {
        int referencesHash = 0;
        java.util.Iterator i$ = this.references.iterator();

        while (i$.hasNext()) {
            String reference = (String) i$.next();
            referencesHash = referencesHash + ((reference != null) ? reference.hashCode() : 0);
        }

        return referencesHash;
    }

    private int orderReferencesHash() {
        int orderReferencesHash = 0;
        java.util.Iterator i$ = this.orderReferences.iterator();

        while (i$.hasNext()) {
            OrderReference effectiveOrderReference = (OrderReference) i$.next();
            if (effectiveOrderReference.hasAny()) {
                orderReferencesHash = orderReferencesHash + ((effectiveOrderReference != null) ? effectiveOrderReference.hashCode() : 0);
            }
        }

        return orderReferencesHash;
    }

    /**
     * Boolean hash codes are 1231 for true and 1237 for false, so with both quantity and tax
     * factor set this gives 31 * (31 + 1231) + 1231 = 40353.
     */
    private int taxHash() {
        int result = 1;
        result = 31 * result + this.hasQuantity().hashCode();
        result = 31 * result + this.hasTaxFactor().hashCode();
        return result;
    }

    /**
     * Checks first, then sums the argument's amounts into this line and returns this; the argument
     * is left unchanged. Both lines' amount strings are parsed with BigDecimal, so an empty or
     * null value there throws while summing.
     */
    public final InvoiceLine merge(InvoiceLine invoiceLine) throws InvoiceException {
        this.checkMergeable(invoiceLine);
        this.addAmounts(invoiceLine);
        return this;
    }

    /**
     * Only this line's flags choose the branches. The tax sum runs whenever this line has a tax
     * factor and parses the other line's totalTaxAmount as it is.
     */
    private void addAmounts(InvoiceLine invoiceLine) {
        if (this.hasQuantity()) {
            this.addTaxBase(invoiceLine);
        } else {
            this.addAmount(invoiceLine);
        }

        if (this.hasTaxFactor()) {
            this.addTaxAmounts(invoiceLine);
        }
    }

    /**
     * Returns true or throws, never false. The lines must agree on having a quantity, and they
     * must either both have a tax factor or both have a tax percentage.
     */
    private Boolean checkMergeable(InvoiceLine invoiceLine) throws InvoiceException {
        if (this.sameKind(invoiceLine)) {
            if (this.sameTax(invoiceLine))
                return true;
        }
        throw new InvoiceException("Trying to merge invoice lines with different choices, grouping failed!");
    }

    private boolean sameTax(InvoiceLine invoiceLine) {
        // && binds tighter than ||, so this reads: both have a tax factor, or both have a
        // percentage.
        return this.hasTaxFactor() && invoiceLine.hasTaxFactor() || this.tax.hasPercentage() && invoiceLine.tax.hasPercentage();
    }

    private boolean sameKind(InvoiceLine invoiceLine) {
        return this.hasQuantity().equals(invoiceLine.hasQuantity());
    }

    /**
     * Fills totalTaxBase and the tax total from the raw inputs. A line without a quantity keeps
     * the amount given through setAmount, and a line without a tax factor keeps an empty tax
     * total.
     */
    public final void computeTotals() {
        if (this.hasQuantity()) {
            this.computeTotal();
        }
        if (this.hasTaxFactor()) {
            this.computeTaxTotal();
        }
    }

    private void addTaxAmounts(InvoiceLine invoiceLine) {
        // Sums as BigDecimal and stores through setTotalTaxAmount, so the sum is also passed
        // through AmountUtils.trimTrailingZeros.
        this.tax.setTotalTaxAmount((new BigDecimal(this.tax.getTotalTaxAmount())).add(new BigDecimal(invoiceLine.tax.getTotalTaxAmount())).toPlainString());
    }

    private void addTaxBase(InvoiceLine invoiceLine) {
        this.setTotalTaxBase((new BigDecimal(this.totalTaxBase)).add(new BigDecimal(invoiceLine.totalTaxBase)).toPlainString());
    }

    private void addAmount(InvoiceLine invoiceLine) {
        this.setAmount((new BigDecimal(this.amount)).add(new BigDecimal(invoiceLine.amount)).toPlainString());
    }

    private void computeTotal() {
        // Stored through setTotalTaxBase, so the value kept is what AmountUtils.trimTrailingZeros
        // returns.
        this.setTotalTaxBase(LineTotals.taxBase(this.quantity, this.unitPrice));
    }

    private void computeTaxTotal() {
        this.tax.calculateTotal(this.taxFactor);
    }

    /**
     * Elements come in a fixed sequence, each followed by XmlFormat.lineSeparator: order
     * references, TaxPointDate, references, DebitCreditIndicator, TotalTaxBase or Amount, Tax, and
     * TaxExemptionCode only when one is set. Values go in as stored, and a null field is written
     * as the text "null".
     */
    public final StringBuilder toXml() {
        StringBuilder inv = new StringBuilder();
        this.appendOrderReferences(inv);
        inv.append("<TaxPointDate>").append(this.taxPointDate).append("</TaxPointDate>").append(XmlFormat.lineSeparator);
        this.appendReferences(inv);
        inv.append("<DebitCreditIndicator>").append(this.debitCreditIndicator).append("</DebitCreditIndicator>").append(XmlFormat.lineSeparator);
        // Writes exactly one of the two amount elements, chosen by the same quantity test that
        // merge uses.
        if (this.hasQuantity()) {
            inv.append("<TotalTaxBase>").append(this.totalTaxBase).append("</TotalTaxBase>").append(XmlFormat.lineSeparator);
        } else {
            inv.append("<Amount>").append(this.amount).append("</Amount>").append(XmlFormat.lineSeparator);
        }
        this.appendTax(inv);
        if (this.hasTaxExemption()) {
            inv.append("<TaxExemptionCode>").append(this.taxExemptionCode).append("</TaxExemptionCode>").append(XmlFormat.lineSeparator);
        }
        return inv;
    }

    private void appendTax(StringBuilder header) {
        header.append("<Tax>").append(XmlFormat.lineSeparator);
        header.append("<TaxType>").append(this.tax.getTaxType()).append("</TaxType>").append(XmlFormat.lineSeparator);
        header.append("<TaxCountryRegion>").append(this.tax.getTaxCountryRegion()).append("</TaxCountryRegion>");
        header.append(XmlFormat.lineSeparator);
        header.append("<TaxCode>").append(this.tax.getTaxCode()).append("</TaxCode>").append(XmlFormat.lineSeparator);
        // Writes exactly one of TaxPercentage or TotalTaxAmount. A percentage wins even when a tax
        // total was computed.
        if (this.tax.hasPercentage()) {
            header.append("<TaxPercentage>").append(this.tax.getTaxPercentage()).append("</TaxPercentage>");
            header.append(XmlFormat.lineSeparator);
        } else {
            header.append("<TotalTaxAmount>").append(this.tax.getTotalTaxAmount()).append("</TotalTaxAmount>");
            header.append(XmlFormat.lineSeparator);
        }

        header.append("</Tax>").append(XmlFormat.lineSeparator);
    }

    private void appendReferences(StringBuilder header) {
        java.util.Iterator i$ = this.references.iterator();

        while (i$.hasNext()) {
            String effectiveReference = (String) i$.next();
            header.append("<Reference>").append(effectiveReference).append("</Reference>").append(XmlFormat.lineSeparator);
        }

    }

    private void appendOrderReferences(StringBuilder header) {
        java.util.Iterator i$ = this.orderReferences.iterator();

        while (i$.hasNext()) {
            OrderReference effectiveOrderReference = (OrderReference) i$.next();
            // The wrapper is written only when at least one child will be, so no empty
            // OrderReferences element appears.
            if (effectiveOrderReference.hasAny()) {
                header.append("<OrderReferences>").append(XmlFormat.lineSeparator);
                if (effectiveOrderReference.hasOriginatingOn()) {
                    header.append("<OriginatingON>").append(effectiveOrderReference.getOriginatingOn()).append("</OriginatingON>").append(XmlFormat.lineSeparator);
                }

                if (effectiveOrderReference.hasOrderDate()) {
                    header.append("<OrderDate>").append(effectiveOrderReference.getOrderDate()).append("</OrderDate>").append(XmlFormat.lineSeparator);
                }

                header.append("</OrderReferences>").append(XmlFormat.lineSeparator);
            }
        }

    }

    public final void addReference(String referenceValue) {
        this.references.add(referenceValue);
    }

    /**
     * The presence of a quantity selects the quantity-based total throughout the class. The
     * Boolean it returns supplies the hashCode used in taxHash.
     */
    private Boolean hasQuantity() {
        return !TextUtils2.isBlank(this.quantity);
    }

    private boolean hasTaxExemption() {
        return !TextUtils2.isBlank(this.taxExemptionCode);
    }

    private String getTaxPointDate() {
        return this.taxPointDate;
    }

    public final void setTaxPointDate(String taxPointDate) {
        this.taxPointDate = taxPointDate;
    }

    String getDebitCreditIndicator() {
        return this.debitCreditIndicator;
    }

    public final void setDebitCreditIndicator(String debitCreditIndicator) {
        this.debitCreditIndicator = debitCreditIndicator;
    }

    private String getTotalTaxBase() {
        return this.totalTaxBase;
    }

    private void setTotalTaxBase(String totalTaxBase) {
        this.totalTaxBase = AmountUtils.trimTrailingZeros(totalTaxBase);
    }

    String getAmount() {
        return this.amount;
    }

    /**
     * Amounts set from outside pass through AmountUtils.trimTrailingZeros before storage, and
     * merge later parses these stored strings.
     */
    public final void setAmount(String amount) {
        this.amount = AmountUtils.trimTrailingZeros(amount);
    }

    public final java.util.List getOrderReferences() {
        return this.orderReferences;
    }

    /**
     * Keeps the given list object in place of the default one, so later changes to that list show
     * up in this line.
     */
    public final void setOrderReferences(java.util.List orderReferences) {
        this.orderReferences = orderReferences;
    }

    private String getTaxExemptionCode() {
        return this.taxExemptionCode;
    }

    public final void setTaxExemptionCode(String taxExemptionCode) {
        this.taxExemptionCode = taxExemptionCode;
    }

    private String getProductCode() {
        return this.productCode;
    }

    private void setProductCode(String privateVariable) {
        this.productCode = privateVariable;
    }

    private String getUnitOfMeasure() {
        return this.unitOfMeasure;
    }

    private void setUnitOfMeasure(String privateVariable) {
        this.unitOfMeasure = privateVariable;
    }

    public final void setQuantity(String privateVariable) {
        this.quantity = privateVariable;
    }

    public final void setTaxFactor(String privateVariable) {
        this.taxFactor = privateVariable;
    }

    private String getQuantity() {
        return this.quantity;
    }

    public final void setUnitPrice(String privateVariable) {
        this.unitPrice = privateVariable;
    }

    private String getTaxFactor() {
        return this.taxFactor;
    }

    public final void setTaxType(String taxType) {
        this.tax.setTaxType(taxType);
    }

    private String getUnitPrice() {
        return this.unitPrice;
    }

    private java.util.List getReferences() {
        return this.references;
    }

    private void setReferences(java.util.List references) {
        this.references = references;
    }

    private TaxLine getTax() {
        return this.tax;
    }

    private void setTax(TaxLine tax) {
        this.tax = tax;
    }

    public final void setTaxCountryRegion(String taxCountryRegion) {
        this.tax.setTaxCountryRegion(taxCountryRegion);
    }

    private String getTaxType() {
        return this.tax.getTaxType();
    }

    public final void setTaxCode(String taxCode) {
        this.tax.setTaxCode(taxCode);
    }

    private String getTaxCountryRegion() {
        return this.tax.getTaxCountryRegion();
    }

    public final void setTaxPercentage(String privateVariable) {
        this.tax.setTaxPercentage(privateVariable);
    }

    private String getTaxCode() {
        return this.tax.getTaxCode();
    }

    private String getTaxPercentage() {
        return this.tax.getTaxPercentage();
    }

    private String getTotalTaxAmount() {
        return this.tax.getTotalTaxAmount();
    }

    /**
     * Package-private so TaxLine can check it again before computing the tax amount.
     */
    final Boolean hasTaxFactor() {
        return !TextUtils2.isBlank(this.taxFactor);
    }
}
