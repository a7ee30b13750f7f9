/*
 * Describes a tax applied to a payment line: type, country region, code, and either a percentage
 * or a total amount. toString renders the Tax XML element, writing the percentage when one is set
 * and otherwise the total amount, never both. hashCode ignores the total, so lines with equal tax
 * identity hash alike while PaymentLine.add sums their totals.
 */
package unnamed;

public final class Tax
{

    public Tax()
    {
    }

    /**
     * True only for a non-empty percentage; the trailing && true does not change the result.
     */
    private boolean hasTaxPercentage()
    {
        return !(taxPercentage == null || taxPercentage.isEmpty()) && true;
    }

    private boolean hasTotalTaxAmount()
    {
        return !(totalTaxAmount == null || totalTaxAmount.isEmpty()) && true;
    }

    private String getTaxType()
    {
        return taxType;
    }

    public void setTaxType(String taxType)
    {
        this.taxType = taxType;
    }

    private String getTaxCountryRegion()
    {
        return taxCountryRegion;
    }

    public void setTaxCountryRegion(String taxCountryRegion)
    {
        this.taxCountryRegion = taxCountryRegion;
    }

    private String getTaxCode()
    {
        return taxCode;
    }

    public void setTaxCode(String taxCode)
    {
        this.taxCode = taxCode;
    }

    private String getTaxPercentage()
    {
        return taxPercentage;
    }

    public void setTaxPercentage(String taxPercentage2)
    {
        taxPercentage = AmountUtils.trimTrailingZeros(taxPercentage2);
    }

    public String getTotalTaxAmount()
    {
        return totalTaxAmount;
    }

    /**
     * The total passes through AmountUtils.trimTrailingZeros, so the values written by
     * PaymentLine.addTax and applyTaxAmount go through it too.
     */
    public void setTotalTaxAmount(String totalTaxAmount2)
    {
        totalTaxAmount = AmountUtils.trimTrailingZeros(totalTaxAmount2);
    }

    /**
     * The percentage joins the hash only when it is non-empty, so an empty percentage and a null
     * one hash the same.
     */
    public int hashCode()
    {
        int hash = 1;
        hash = 31 * hash + (taxType == null ? 0 : taxType.hashCode());
        hash = 31 * hash + (taxCountryRegion == null ? 0 : taxCountryRegion.hashCode());
        hash = 31 * hash + (taxCode == null ? 0 : taxCode.hashCode());
        if(hasTaxPercentage())
            hash = 31 * hash + (taxPercentage == null ? 0 : taxPercentage.hashCode());
        return hash;
    }

    public String toString()
    {
        StringBuilder xml = new StringBuilder();
        xml.append("<Tax>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<TaxType>");
        xml.append(taxType);
        xml.append("</TaxType>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<TaxCountryRegion>");
        xml.append(taxCountryRegion);
        xml.append("</TaxCountryRegion>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<TaxCode>");
        xml.append(taxCode);
        xml.append("</TaxCode>");
        xml.append(XmlFormat.lineSeparator);
        // Example: percentage "23" writes TaxPercentage 23 and drops the total. An empty
        // percentage writes TotalTaxAmount instead, as the text null if no total was set.
        if(hasTaxPercentage())
        {
            xml.append("<TaxPercentage>");
            xml.append(taxPercentage);
            xml.append("</TaxPercentage>");
            xml.append(XmlFormat.lineSeparator);
        } else
        {
            xml.append("<TotalTaxAmount>");
            xml.append(totalTaxAmount);
            xml.append("</TotalTaxAmount>");
            xml.append(XmlFormat.lineSeparator);
        }
        // No line separator follows the closing tag; PaymentLine.toXml adds it.
        xml.append("</Tax>");
        return xml.toString();
    }

    private String taxType;
    private String taxCountryRegion;
    private String taxCode;
    private String taxPercentage;
    private String totalTaxAmount;
}
