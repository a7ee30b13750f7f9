/*
 * Holds the three totals of a payment as text, each starting as an empty string. Payment forwards
 * its tax, net and gross setters here and reads the values back when it writes its DocumentTotals
 * element.
 */
package unnamed;

final class DocumentTotals2
{

    DocumentTotals2(Payment payment2)
    {
        taxPayable = "";
        netTotal = "";
        grossTotal = "";
    }

    public String getTaxPayable()
    {
        return taxPayable;
    }

    public void setTaxPayable(String taxPayable)
    {
        this.taxPayable = taxPayable;
    }

    public String getNetTotal()
    {
        return netTotal;
    }

    public void setNetTotal(String netTotal)
    {
        this.netTotal = netTotal;
    }

    public String getGrossTotal()
    {
        return grossTotal;
    }

    public void setGrossTotal(String grossTotal)
    {
        this.grossTotal = grossTotal;
    }

    private String taxPayable;
    private String netTotal;
    private String grossTotal;
    private Payment owner;
}
