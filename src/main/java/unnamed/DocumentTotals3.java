/*
 * Holds a document's tax payable, net total and gross total as plain strings, each starting empty.
 * WorkDocument fills them through its own delegating setters and writes them unchanged inside
 * DocumentTotals; nothing here computes or checks a value.
 */
package unnamed;

final class DocumentTotals3 {

    DocumentTotals3(WorkDocument document) {
        taxPayable = "";
        netTotal = "";
        grossTotal = "";
    }

    private WorkDocument document;

    private String taxPayable, netTotal, grossTotal;

    public final String getTaxPayable() {
        return taxPayable;
    }

    public final void setTaxPayable(String taxPayable) {
        this.taxPayable = taxPayable;
    }

    public final String getNetTotal() {
        return netTotal;
    }

    public final void setNetTotal(String netTotal) {
        this.netTotal = netTotal;
    }

    public final String getGrossTotal() {
        return grossTotal;
    }

    public final void setGrossTotal(String grossTotal) {
        this.grossTotal = grossTotal;
    }

}
