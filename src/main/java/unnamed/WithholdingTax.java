/*
 * Holds a withholding tax type and amount as text, both null until set. Payment writes the type
 * only when it is non-empty but always writes the amount.
 */
package unnamed;

public final class WithholdingTax
{

    public WithholdingTax()
    {
    }

    public String getType()
    {
        return withholdingTaxType;
    }

    public void setType(String withholdingTaxType)
    {
        this.withholdingTaxType = withholdingTaxType;
    }

    public String getAmount()
    {
        return withholdingTaxAmount;
    }

    public void setAmount(String withholdingTaxAmount)
    {
        this.withholdingTaxAmount = withholdingTaxAmount;
    }

    private String withholdingTaxType;
    private String withholdingTaxAmount;
}
