/*
 * Identifies the document that a payment line settles by an originating number and an invoice
 * date, and renders both as a SourceDocumentID XML block through toString.
 */
package unnamed;

public final class SourceDocumentId
{

    public SourceDocumentId()
    {
    }

    private String getOriginatingOn()
    {
        return originatingOn;
    }

    public void setOriginatingOn(String originatingOn)
    {
        this.originatingOn = originatingOn;
    }

    private String getInvoiceDate()
    {
        return invoiceDate;
    }

    public void setInvoiceDate(String invoiceDate)
    {
        this.invoiceDate = invoiceDate;
    }

    /**
     * Combines both fields with the 31 multiplier, with null counting as 0. PaymentLine sums these
     * values when it computes its own hash.
     */
    public int hashCode()
    {
        int hash = 1;
        hash = 31 * hash + (originatingOn == null ? 0 : originatingOn.hashCode());
        hash = 31 * hash + (invoiceDate != null ? invoiceDate.hashCode() : 0);
        return hash;
    }

    /**
     * Unset fields appear as the text null, since they start null and StringBuilder.append writes
     * null that way.
     */
    public String toString()
    {
        StringBuilder xml = new StringBuilder();
        xml.append("<SourceDocumentID>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<OriginatingON>");
        xml.append(originatingOn);
        xml.append("</OriginatingON>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<InvoiceDate>");
        xml.append(invoiceDate);
        xml.append("</InvoiceDate>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("</SourceDocumentID>");
        xml.append(XmlFormat.lineSeparator);
        return xml.toString();
    }

    private String originatingOn;
    private String invoiceDate;
}
