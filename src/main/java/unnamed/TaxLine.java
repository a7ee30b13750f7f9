/*
 * Keeps the tax details of one InvoiceLine together with its computed total tax amount. It holds a
 * back-reference to that line to read its tax factor presence and unit price. The line creates it
 * and forwards its tax setters to it, and toXml and merge read the values back.
 */
package unnamed;

final class TaxLine {
    final InvoiceLine line;
    private String taxType;
    private String taxCountryRegion;
    private String taxCode;
    private String taxPercentage;
    private String totalTaxAmount;

    /**
     * The text fields start empty, so hasPercentage is false and hashCode works before any setter
     * runs.
     */
    TaxLine(InvoiceLine owner) {
        this.line = owner;
        this.taxType = "";
        this.taxCountryRegion = "";
        this.taxCode = "";
        this.taxPercentage = "";
        this.totalTaxAmount = "";
    }

    /**
     * Does nothing unless the owning line has a tax factor. The amount comes from the given factor
     * and the line's unitPrice; quantity plays no part.
     */
    public final void calculateTotal(String taxFactor) {
        if (this.line.hasTaxFactor()) {
            this.setTotalTaxAmount(LineTotals.taxAmount(taxFactor, this.line.unitPrice));
        }
    }

    public final boolean hasPercentage() {
        return this.taxPercentage != null && !this.taxPercentage.isEmpty();
    }

    public final String getTaxType() {
        return this.taxType;
    }

    public final void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public final String getTaxCountryRegion() {
        return this.taxCountryRegion;
    }

    public final void setTaxCountryRegion(String taxCountryRegion) {
        this.taxCountryRegion = taxCountryRegion;
    }

    public final String getTaxCode() {
        return this.taxCode;
    }

    public final void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public final String getTaxPercentage() {
        return this.taxPercentage;
    }

    /**
     * Stores the value in the form AmountUtils.trimTrailingZeros returns, and toXml writes that
     * stored form.
     */
    public final void setTaxPercentage(String taxPercentage) {
        this.taxPercentage = AmountUtils.trimTrailingZeros(taxPercentage);
    }

    public final String getTotalTaxAmount() {
        return this.totalTaxAmount;
    }

    public final void setTotalTaxAmount(String totalTaxAmount) {
        this.totalTaxAmount = AmountUtils.trimTrailingZeros(totalTaxAmount);
    }

    /**
     * Leaves out totalTaxAmount, so computing or summing tax totals does not change the owning
     * line's computeHash. The percentage counts only when it is non-empty.
     */
    @Override
    public final int hashCode() {
        int result = 1;
        result = 31 * result + ((this.taxType != null) ? this.taxType.hashCode() : 0);
        result = 31 * result + ((this.taxCountryRegion != null) ? this.taxCountryRegion.hashCode() : 0);
        result = 31 * result + ((this.taxCode != null) ? this.taxCode.hashCode() : 0);
        result = 31 * result + (hasPercentage() ? this.taxPercentage.hashCode() : 0);
        return result;
    }
}
