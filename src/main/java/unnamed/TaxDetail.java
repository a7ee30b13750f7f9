/*
 * Holds one line's tax fields as strings and a back-reference to the owning LineSummary.
 * LineSummary reads these fields directly to write the Tax element and to test merge
 * compatibility, and its normalize step calls computeTotalTaxAmount, which fills the total only
 * when the owning line has a settlement period. Percentages and totals pass through
 * AmountUtils.trimTrailingZeros when set.
 */
package unnamed;

final class TaxDetail {

    String taxType, taxCountryRegion, taxCode, taxPercentage, totalTaxAmount;

    /**
     * Set once in the constructor; lets computeTotalTaxAmount ask the owning line whether it has a
     * settlement period.
     */
    final LineSummary line;

    TaxDetail(LineSummary line) {

        this.line = line;

        taxType = "";
        taxCountryRegion = "";
        taxCode = "";
        taxPercentage = "";
        totalTaxAmount = "";
    }

    /**
     * Does nothing when the owning line has no settlement period, leaving the previous total;
     * otherwise the result of DocumentTotals.multiplyAmountOrZero replaces it.
     */
    public final void computeTotalTaxAmount(String taxBase, String percentage) {

        if (line.hasSettlementPeriod()) {
            setTotalTaxAmount(DocumentTotals
                    .multiplyAmountOrZero(taxBase, percentage));
        }
    }

    public final boolean hasTaxPercentage() {
        if (taxPercentage == null || taxPercentage.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    public final String getTaxType() {
        return taxType;
    }

    public final void setTaxType(String taxType) {
        this.taxType = taxType;
    }

    public final String getTaxCountryRegion() {
        return taxCountryRegion;
    }

    public final void setTaxCountryRegion(String taxCountryRegion) {
        this.taxCountryRegion = taxCountryRegion;
    }

    public final String getTaxCode() {
        return taxCode;
    }

    public final void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    public final String getTaxPercentage() {
        return taxPercentage;
    }

    public final void setTaxPercentage(String value) {
        taxPercentage = AmountUtils.trimTrailingZeros(value);
    }

    public final String getTotalTaxAmount() {
        return totalTaxAmount;
    }

    public final void setTotalTaxAmount(String value) {
        totalTaxAmount = AmountUtils.trimTrailingZeros(value);
    }

    /**
     * totalTaxAmount is left out and a null or empty percentage counts as 0, so taxes differing
     * only in computed totals hash alike within LineSummary.computeHash.
     */
    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((taxType == null) ? 0 : taxType.hashCode());
        result = prime * result + ((taxCountryRegion == null) ? 0 : taxCountryRegion.hashCode());
        result = prime * result + ((taxCode == null) ? 0 : taxCode.hashCode());
        result = prime * result + (hasTaxPercentage() ? taxPercentage.hashCode() : 0);
        return result;
    }
}
