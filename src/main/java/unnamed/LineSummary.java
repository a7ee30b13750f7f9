/*
 * Represents one summary line of a work document and the rules for combining such lines.
 * computeHash folds together the fields that set a line's kind while leaving out amount,
 * totalTaxBase and the tax total; merge checks that another line is of the same kind and adds its
 * amounts into this one. normalize derives totalTaxBase and the tax total from stored codes
 * through DocumentTotals, and toXml renders the line's child elements, which WorkDocument wraps in
 * a LineSummary element. Whether a grouping code and a settlement period are present decides which
 * amount each step uses.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class LineSummary implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Raw list holding OrderReference objects; the hash and XML loops cast it and skip entries
     * whose hasAny is false.
     */
    private ArrayList orderReferences = new ArrayList();

    private String taxPointDate;

    /**
     * Holds reference strings; their hashes are summed, so their order does not affect
     * computeHash, while toXml writes them in list order.
     */
    private List references = new ArrayList<>();

    private String debitCreditIndicator;

    /**
     * Used instead of amount whenever a grouping code is present, both in merge and in toXml.
     */
    private String totalTaxBase;

    /**
     * Used when no grouping code is present; merge parses it as a BigDecimal, so it must hold a
     * number by then.
     */
    private String amount;

    /**
     * Created with this line as its owner during field initialisation, so the TaxDetail can later
     * call hasSettlementPeriod on it.
     */
    private TaxDetail tax = new TaxDetail(this);

    private String lineReason;

    private String lineNote;

    private String taxExemptionCode;

    private String groupingCode;

    private String auxiliaryKey;

    /**
     * groupingCode, auxiliaryKey, settlementPeriod, lineReason and lineNote stay null; the
     * presence checks treat null like empty, but new BigDecimal throws NumberFormatException on an
     * empty amount, so amounts must be set before merging.
     */
    public LineSummary() {

        taxPointDate = "";
        debitCreditIndicator = "";
        totalTaxBase = "";
        amount = "";
        taxExemptionCode = "";
    }

    /**
     * Uses the usual 31-multiplier scheme over tax point date, indicator, tax block, exemption
     * code and both reference lists, then adds the choice hash without multiplying. Amounts, the
     * grouping code and settlement period values and the auxiliary key are excluded, so two lines
     * differing only in those give the same number; int arithmetic wraps on overflow without
     * error.
     */
    public final Integer computeHash() {

        final int prime = 31;
        int result = 1;
        result = prime * result + ((taxPointDate == null) ? 0 : taxPointDate.hashCode());
        result = prime * result + ((debitCreditIndicator == null) ? 0 : debitCreditIndicator.hashCode());
        result = prime * result + ((tax == null) ? 0 : tax.hashCode());
        result = prime * result + ((taxExemptionCode == null) ? 0 : taxExemptionCode.hashCode());
        result = prime * result + hashOfOrderReferences();
        result = prime * result + hashOfReferences();
        result = result + hashOfChoice();
        return result;
    }

    /**
     * Sums the reference hashes, so ["A","B"] and ["B","A"] give the same value; a null entry adds
     * 0.
     */
    private int hashOfReferences() {
        int result = 0;
        for (String reference : (List<String>) references) {
            result += (reference == null ? 0 : reference.hashCode());
        }
        return result;
    }

    /**
     * Sums hashes of the order references whose hasAny is true, the same entries toXml writes;
     * entries must be non-null, since hasAny is called on each.
     */
    private int hashOfOrderReferences() {
        int result = 0;
        for (OrderReference reference : (ArrayList<OrderReference>) orderReferences) {
            if (reference.hasAny()) {
                result += (reference == null ? 0 : reference.hashCode());
            }
        }
        return result;
    }

    /**
     * Hashes only whether a grouping code and a settlement period are present. With Boolean hashes
     * of 1231 for true and 1237 for false, neither present gives 31 * (31 + 1237) + 1237 = 40545.
     */
    private int hashOfChoice() {
        int result = 1;
        final int prime = 31;
        result = prime * result + hasGroupingCode().hashCode();
        result = prime * result + hasSettlementPeriod().hashCode();
        return result;
    }

    /**
     * Needs matching grouping-code presence and, when this line has a tax type, tax compatibility;
     * otherwise it throws MergeException before changing anything. On success it adds the other
     * line's totalTaxBase (with a grouping code) or amount (without), plus the tax total when this
     * line has a settlement period, and returns this. Example: amounts "10.50" and "2.50" sum to
     * BigDecimal 13.00, whose string "13.00" goes through setAmount.
     */
    public final LineSummary merge(LineSummary line) throws MergeException {

        Boolean compatible = hasSameKind(line);
        if (compatible) {
            // Only this line's tax type is checked; the tax test then requires both lines to share
            // a settlement period or a percentage.
            if (hasTaxType()) {
                compatible &= isTaxCompatible(line);
            }
        }
        if (compatible) {

            if (hasGroupingCode()) {
                BigDecimal sum = new BigDecimal(totalTaxBase);
                sum = sum.add(new BigDecimal(line.totalTaxBase));
                setTotalTaxBase(sum.toString());
            } else {
                BigDecimal sum = new BigDecimal(amount);
                sum = sum.add(new BigDecimal(line.amount));
                setAmount(sum.toString());
            }

            // Decided by this line alone; the other line's tax total must then parse as a number
            // too.
            if (hasSettlementPeriod()) {
                BigDecimal sum = new BigDecimal(tax.totalTaxAmount);
                BigDecimal sum2 = new BigDecimal(line.tax.getTotalTaxAmount());
                sum = sum.add(sum2);
                tax.totalTaxAmount = sum.toString();
            }

        } else {
            throw new MergeException("Trying to merge work document lines with different choices, grouping failed!");
        }
        return this;
    }

    /**
     * Performs the same additions as merge's success branch, through the helpers below, without
     * any compatibility check.
     */
    private void accumulate(LineSummary line) {

        if (hasGroupingCode()) {
            addTotalTaxBase(line);
        } else {
            addAmount(line);
        }

        if (hasSettlementPeriod()) {
            addTaxTotal(line);
        }
    }

    /**
     * Applies merge's compatibility test; it never returns false, throwing MergeException instead.
     */
    private Boolean checkMergeable(LineSummary line) throws MergeException {

        Boolean compatible = hasSameKind(line);
        if (compatible) {
            if (hasTaxType()) {
                compatible &= isTaxCompatible(line);
            }
        }

        if (compatible) {
            return true;
        } else {
            throw new MergeException("Trying to merge work document lines with different choices, grouping failed!");
        }
    }

    /**
     * True when both lines have a settlement period, or else when both have a tax percentage; if
     * one line has only a period and the other only a percentage, it is false.
     */
    private boolean isTaxCompatible(LineSummary line) {

        boolean compatible = false;
        if (hasSettlementPeriod() && line.hasSettlementPeriod()) {
            compatible = true;
        } else if (tax.hasTaxPercentage() && line.tax.hasTaxPercentage()) {
            compatible = true;
        }
        return compatible;
    }

    /**
     * Compares grouping-code presence only, not the codes themselves, so lines with different
     * non-empty codes still match.
     */
    private boolean hasSameKind(LineSummary line) {

        Boolean compatible = hasGroupingCode().equals(line.hasGroupingCode());
        return compatible;
    }

    /**
     * With a grouping code, replaces totalTaxBase with DocumentTotals.multiplyAmount of the
     * grouping code and auxiliary key; with a settlement period, has the tax compute its total
     * from the period and the same key. Both steps overwrite stored values, so a later call
     * replaces any sums merge produced.
     */
    public final void normalize() {

        if (hasGroupingCode()) {
            setTotalTaxBase(DocumentTotals.multiplyAmount(groupingCode, auxiliaryKey));
        }
        if (hasSettlementPeriod()) {
            tax.computeTotalTaxAmount(settlementPeriod, auxiliaryKey);
        }
    }

    private void addAmount(LineSummary line) {
        BigDecimal sum = new BigDecimal(amount);
        sum = sum.add(new BigDecimal(line.amount));
        setAmount(sum.toString());
    }

    private void addTotalTaxBase(LineSummary line) {
        BigDecimal sum = new BigDecimal(totalTaxBase);
        sum = sum.add(new BigDecimal(line.totalTaxBase));
        setTotalTaxBase(sum.toString());
    }

    private void addTaxTotal(LineSummary line) {
        BigDecimal sum = new BigDecimal(tax.totalTaxAmount);
        BigDecimal sum2 = new BigDecimal(line.tax.getTotalTaxAmount());
        sum = sum.add(sum2);
        tax.totalTaxAmount = sum.toString();
    }

    /**
     * Writes child elements in a fixed order: order references, TaxPointDate, references,
     * DebitCreditIndicator, then TotalTaxBase with a grouping code or Amount without, the Tax
     * block when a tax type is set, and TaxExemptionCode when one is set. Values are appended as
     * stored; the caller adds the enclosing LineSummary tags.
     */
    public final StringBuilder toXml() {

        StringBuilder sb = new StringBuilder();

        appendOrderReferences(sb);

        sb.append("<TaxPointDate>");
        sb.append(taxPointDate);
        sb.append("</TaxPointDate>");
        sb.append(XmlFormat.lineSeparator);
        appendReferences(sb);
        sb.append("<DebitCreditIndicator>");
        sb.append(debitCreditIndicator);
        sb.append("</DebitCreditIndicator>");
        sb.append(XmlFormat.lineSeparator);
        if (hasGroupingCode()) {
            sb.append("<TotalTaxBase>");
            sb.append(totalTaxBase);
            sb.append("</TotalTaxBase>");
            sb.append(XmlFormat.lineSeparator);
        } else {
            sb.append("<Amount>");
            sb.append(amount);
            sb.append("</Amount>");
            sb.append(XmlFormat.lineSeparator);
        }
        if (hasTaxType()) {
            sb.append("<Tax>");
            sb.append(XmlFormat.lineSeparator);
            sb.append("<TaxType>");
            sb.append(tax.taxType);
            sb.append("</TaxType>");
            sb.append(XmlFormat.lineSeparator);
            sb.append("<TaxCountryRegion>");
            sb.append(tax.taxCountryRegion);
            sb.append("</TaxCountryRegion>");
            sb.append(XmlFormat.lineSeparator);
            sb.append("<TaxCode>");
            sb.append(tax.taxCode);
            sb.append("</TaxCode>");
            sb.append(XmlFormat.lineSeparator);
            // A percentage takes precedence; TotalTaxAmount is written otherwise, even when it has
            // not been set.
            if (tax.hasTaxPercentage()) {
                sb.append("<TaxPercentage>");
                sb.append(tax.taxPercentage);
                sb.append("</TaxPercentage>");
                sb.append(XmlFormat.lineSeparator);
            } else {
                sb.append("<TotalTaxAmount>");
                sb.append(tax.totalTaxAmount);
                sb.append("</TotalTaxAmount>");
                sb.append(XmlFormat.lineSeparator);
            }
            sb.append("</Tax>");
            sb.append(XmlFormat.lineSeparator);
        }
        if (hasTaxExemptionCode()) {
            sb.append("<TaxExemptionCode>");
            sb.append(taxExemptionCode);
            sb.append("</TaxExemptionCode>");
            sb.append(XmlFormat.lineSeparator);
        }

        return sb;
    }

    /**
     * Builds the same Tax block that toXml writes inline, choosing TaxPercentage over
     * TotalTaxAmount in the same way.
     */
    private void appendTax(StringBuilder builder) {

        builder.append("<Tax>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<TaxType>");
        builder.append(tax.taxType);
        builder.append("</TaxType>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<TaxCountryRegion>");
        builder.append(tax.taxCountryRegion);
        builder.append("</TaxCountryRegion>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<TaxCode>");
        builder.append(tax.taxCode);
        builder.append("</TaxCode>");
        builder.append(XmlFormat.lineSeparator);
        if (tax.hasTaxPercentage()) {
            builder.append("<TaxPercentage>");
            builder.append(tax.taxPercentage);
            builder.append("</TaxPercentage>");
            builder.append(XmlFormat.lineSeparator);
        } else {
            builder.append("<TotalTaxAmount>");
            builder.append(tax.totalTaxAmount);
            builder.append("</TotalTaxAmount>");
            builder.append(XmlFormat.lineSeparator);
        }
        builder.append("</Tax>");
        builder.append(XmlFormat.lineSeparator);
    }

    private void appendReferences(StringBuilder builder) {
        for (String reference : (List<String>) references) {
            builder.append("<Reference>");
            builder.append(reference);
            builder.append("</Reference>");
            builder.append(XmlFormat.lineSeparator);
        }
    }

    /**
     * Each order reference with any data gets its own OrderReferences element, holding
     * OriginatingON and OrderDate only when set; entries without data produce nothing.
     */
    private void appendOrderReferences(StringBuilder builder) {

        for (OrderReference r : (ArrayList<OrderReference>) orderReferences) {

            if (r.hasAny()) {
                builder.append("<OrderReferences>");
                builder.append(XmlFormat.lineSeparator);
                if (r.hasOriginatingOn()) {
                    builder.append("<OriginatingON>");
                    builder.append(r.getOriginatingOn());
                    builder.append("</OriginatingON>");
                    builder.append(XmlFormat.lineSeparator);
                }
                if (r.hasOrderDate()) {
                    builder.append("<OrderDate>");
                    builder.append(r.getOrderDate());
                    builder.append("</OrderDate>");
                    builder.append(XmlFormat.lineSeparator);
                }
                builder.append("</OrderReferences>");
                builder.append(XmlFormat.lineSeparator);
            }
        }
    }

    public final void addReference(String reference) {
        references.add(reference);
    }

    /**
     * Returns a boxed Boolean; null and empty codes both count as absent.
     */
    private Boolean hasGroupingCode() {
        Boolean hasValue = true;
        if (groupingCode == null || groupingCode.isEmpty()) {
            hasValue = false;
        }
        return hasValue;
    }

    /**
     * Package-private so TaxDetail.computeTotalTaxAmount can check it through its back-reference.
     */
    final Boolean hasSettlementPeriod() {
        Boolean hasValue = true;
        if (getSettlementPeriod() == null
                || getSettlementPeriod().isEmpty()) {
            hasValue = false;
        }
        return hasValue;
    }

    private boolean hasTaxExemptionCode() {
        if (taxExemptionCode == null || taxExemptionCode.isEmpty()) {
            return false;
        }
        return true;
    }

    private boolean hasTaxType() {
        if (tax.taxType == null || tax.taxType.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the live list, so callers add order references to it directly.
     */
    public final ArrayList getOrderReferences() {
        return orderReferences;
    }

    private void setOrderReferences(ArrayList orderReferences) {
        this.orderReferences = orderReferences;
    }

    private String getTaxPointDate() {
        return taxPointDate;
    }

    public final void setTaxPointDate(String taxPointDate) {
        this.taxPointDate = taxPointDate;
    }

    private List getReferences() {
        return references;
    }

    private void setReferences(List references) {
        this.references = references;
    }

    String getDebitCreditIndicator() {
        return debitCreditIndicator;
    }

    public final void setDebitCreditIndicator(String debitCreditIndicator) {
        this.debitCreditIndicator = debitCreditIndicator;
    }

    private String getTotalTaxBase() {
        return totalTaxBase;
    }

    /**
     * Every stored totalTaxBase, merge sums included, passes through
     * AmountUtils.trimTrailingZeros.
     */
    private void setTotalTaxBase(String value) {
        totalTaxBase = AmountUtils.trimTrailingZeros(value);
    }

    String getAmount() {
        return amount;
    }

    public final void setAmount(String value) {
        amount = AmountUtils.trimTrailingZeros(value);
    }

    private String getLineReason() {
        return lineReason;
    }

    private void setLineReason(String lineReason) {
        this.lineReason = lineReason;
    }

    private String getLineNote() {
        return lineNote;
    }

    private void setLineNote(String lineNote) {
        this.lineNote = lineNote;
    }

    private String getTaxExemptionCode() {
        return taxExemptionCode;
    }

    public final void setTaxExemptionCode(String taxExemptionCode) {
        this.taxExemptionCode = taxExemptionCode;
    }

    private String getGroupingCode() {
        return groupingCode;
    }

    public final void setGroupingCode(String groupingCode) {
        this.groupingCode = groupingCode;
    }

    private String getAuxiliaryKey() {
        return auxiliaryKey;
    }

    public final void setAuxiliaryKey(String auxiliaryKey) {
        this.auxiliaryKey = auxiliaryKey;
    }

    private TaxDetail getTax() {
        return tax;
    }

    private void setTax(TaxDetail tax) {
        this.tax = tax;
    }

    private String getTaxType() {
        return tax.getTaxType();
    }

    /**
     * Tax fields are delegated to the owned TaxDetail, whose percentage setter also trims trailing
     * zeros.
     */
    public final void setTaxType(String value) {
        tax.setTaxType(value);
    }

    private String getTaxCountryRegion() {
        return tax.getTaxCountryRegion();
    }

    public final void setTaxCountryRegion(String value) {
        tax.setTaxCountryRegion(value);
    }

    private String getTaxCode() {
        return tax.getTaxCode();
    }

    public final void setTaxCode(String value) {
        tax.setTaxCode(value);
    }

    private String getTaxPercentage() {
        return tax.getTaxPercentage();
    }

    public final void setTaxPercentage(String value) {
        tax.setTaxPercentage(value);
    }

    /**
     * Only its presence affects hashing, merging and tax compatibility; its value is used by
     * normalize.
     */
    private String settlementPeriod;

    private String getSettlementPeriod() {
        return settlementPeriod;
    }

    public final void setSettlementPeriod(String settlementPeriod) {
        this.settlementPeriod = settlementPeriod;
    }
}
