/*
 * Accumulates an entry count and running debit and credit sums as BigDecimal, fed one amount
 * string at a time, and renders them as three XML elements. Amounts keep full precision while they
 * are added. Rounding to two decimals happens only when they are read through the getters, which
 * toXml uses.
 */
package unnamed;

import java.math.BigDecimal;

public final class Totals
{

    public Totals()
    {
        numberOfEntries = 0L;
        totalDebit = BigDecimal.ZERO;
        totalCredit = BigDecimal.ZERO;
    }

    public String toXml()
    {
        StringBuilder xml = new StringBuilder();
        xml.append("<NumberOfEntries>");
        xml.append(numberOfEntries);
        xml.append("</NumberOfEntries>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<TotalDebit>");
        xml.append(formatAmount(getTotalDebit()));
        xml.append("</TotalDebit>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<TotalCredit>");
        xml.append(formatAmount(getTotalCredit()));
        xml.append("</TotalCredit>");
        xml.append(XmlFormat.lineSeparator);
        return xml.toString();
    }

    public void incrementEntries()
    {
        numberOfEntries++;
    }

    /**
     * The string must be a valid decimal. null throws NullPointerException and text such as ""
     * throws NumberFormatException, and either case leaves the total unchanged.
     */
    public void addDebit(String debit)
    {
        totalDebit = totalDebit.add(new BigDecimal(debit.toString()));
    }

    public void addCredit(String credit)
    {
        totalCredit = totalCredit.add(new BigDecimal(credit.toString()));
    }

    public long getNumberOfEntries()
    {
        return numberOfEntries;
    }

    public void setNumberOfEntries(long numberOfEntries)
    {
        this.numberOfEntries = numberOfEntries;
    }

    /**
     * Rounding mode 4 is HALF_UP, so a sum of 10.005 reads as 10.01 and 7 reads as 7.00. The
     * stored total keeps its full scale.
     */
    public BigDecimal getTotalDebit()
    {
        return totalDebit.setScale(2, 4);
    }

    public void setTotalDebit(BigDecimal totalDebit)
    {
        this.totalDebit = totalDebit;
    }

    public BigDecimal getTotalCredit()
    {
        return totalCredit.setScale(2, 4);
    }

    public void setTotalCredit(BigDecimal totalCredit)
    {
        this.totalCredit = totalCredit;
    }

    /**
     * A null amount yields an empty element. Otherwise the two-decimal value goes through
     * AmountUtils.trimTrailingZeros.
     */
    private static String formatAmount(BigDecimal amount)
    {
        if(amount == null)
            return "";
        else
            return AmountUtils.trimTrailingZeros(amount.toString());
    }

    /**
     * Shows the raw, unrounded sums, unlike toXml.
     */
    public String toString()
    {
        return (new StringBuilder()).append("Totals [numberOfEntries=").append(numberOfEntries).append(", TotalDebit=").append(totalDebit).append(", TotalCredit=").append(totalCredit).append("]").toString();
    }

    private long numberOfEntries;
    private BigDecimal totalDebit;
    private BigDecimal totalCredit;
}
