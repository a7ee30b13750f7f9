/*
 * Builds one payment record and renders it as XML text. Setters fill plain string fields and three
 * kinds of helper state: a PaymentStatus for status and date, a DocumentTotals2 for totals, and a
 * live map of PaymentLine summaries plus a list of WithholdingTax entries that callers fill
 * through their getters. toXml walks these in a fixed order: reference data, status block, entry
 * date, line summaries, totals and withholding taxes. Writing the line summaries empties the map,
 * so the lines appear in only one toXml call per fill, and every line must be added before that
 * call.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Payment implements Serializable
{
    private static String defaultRegime = "RG";
	private static final long serialVersionUID = 1L;
	private PaymentStatus paymentStatus;
	private DocumentTotals2 documentTotals;
	private String systemEntryDate;
	/**
	 * Raw map whose values must be PaymentLine objects, because appendLineSummaries casts each
	 * value and anything else raises ClassCastException. Insertion order is the output order.
	 */
	private LinkedHashMap lineSummaries;
	private String sourceId;
	private String atcud;
	private String paymentRefNo;
	private String transactionDate;
	private String paymentType;
	private String customerTaxId;
	private String customerTaxIdCountry;
	private String auxText;
	private String memo;
	private String note;
	private String remarks;
	private String auxKey;
	private String auxLabel;
	/**
	 * Raw list whose elements must be WithholdingTax, because the cast in appendWithholdingTaxes
	 * fails on anything else.
	 */
	private List withholdingTaxes;

    /**
     * Every string field except memo starts empty, so any of them that toXml writes comes out as
     * an empty element until it is set. memo stays null.
     */
    public Payment()
    {
        paymentStatus = new PaymentStatus(this);
        lineSummaries = new LinkedHashMap();
        documentTotals = new DocumentTotals2(this);
        withholdingTaxes = new ArrayList();
        sourceId = "";
        atcud = "";
        paymentRefNo = "";
        transactionDate = "";
        paymentType = "";
        customerTaxId = "";
        customerTaxIdCountry = "";
        note = "";
        remarks = "";
        auxKey = "";
        auxLabel = "";
        systemEntryDate = "";
        auxText = "";
    }

    /**
     * Values are appended verbatim, with no escaping. A null passed to a setter appears as the
     * text null, since StringBuilder.append writes null that way. Each element is followed by
     * XmlFormat.lineSeparator.
     */
    public String toXml()
    {
        StringBuilder xml = new StringBuilder();
        xml.append("<Payment>");
        xml.append(XmlFormat.lineSeparator);
        appendPaymentData(xml);
        // The status block is written inline with the same content appendDocumentStatus produces.
        // It must come after the payment data and before SystemEntryDate to keep the element
        // order.
        StringBuilder stringbuilder = xml;
        Payment payment = this;
        stringbuilder.append("<DocumentStatus>");
        stringbuilder.append(XmlFormat.lineSeparator);
        stringbuilder.append("<PaymentStatus>");
        stringbuilder.append(payment.paymentStatus.status);
        stringbuilder.append("</PaymentStatus>");
        stringbuilder.append(XmlFormat.lineSeparator);
        stringbuilder.append("<PaymentStatusDate>");
        stringbuilder.append(payment.paymentStatus.statusDate);
        stringbuilder.append("</PaymentStatusDate>");
        stringbuilder.append(XmlFormat.lineSeparator);
        stringbuilder.append("</DocumentStatus>");
        stringbuilder.append(XmlFormat.lineSeparator);
        xml.append("<SystemEntryDate>");
        xml.append(systemEntryDate);
        xml.append("</SystemEntryDate>");
        xml.append(XmlFormat.lineSeparator);
        // Consumes lineSummaries. After this call the map is empty, so a second toXml emits no
        // LineSummary elements and getLineSummaries returns an empty map.
        appendLineSummaries(xml);
        // The totals are written inline with the same tags appendDocumentTotals uses, and they are
        // read from documentTotals through its getters.
        stringbuilder = xml;
        payment = this;
        stringbuilder.append("<DocumentTotals>");
        stringbuilder.append(XmlFormat.lineSeparator);
        stringbuilder.append("<TaxPayable>");
        stringbuilder.append(payment.documentTotals.getTaxPayable());
        stringbuilder.append("</TaxPayable>");
        stringbuilder.append(XmlFormat.lineSeparator);
        stringbuilder.append("<NetTotal>");
        stringbuilder.append(payment.documentTotals.getNetTotal());
        stringbuilder.append("</NetTotal>");
        stringbuilder.append(XmlFormat.lineSeparator);
        stringbuilder.append("<GrossTotal>");
        stringbuilder.append(payment.documentTotals.getGrossTotal());
        stringbuilder.append("</GrossTotal>");
        stringbuilder.append(XmlFormat.lineSeparator);
        stringbuilder.append("</DocumentTotals>");
        stringbuilder.append(XmlFormat.lineSeparator);
        // Withholding taxes come last, just before the closing Payment tag. An empty list writes
        // nothing.
        appendWithholdingTaxes(xml);
        xml.append("</Payment>");
        xml.append(XmlFormat.lineSeparator);
        return xml.toString();
    }

    private void appendDocumentStatus(StringBuilder xml)
    {
        xml.append("<DocumentStatus>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<PaymentStatus>");
        xml.append(paymentStatus.status);
        xml.append("</PaymentStatus>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<PaymentStatusDate>");
        xml.append(paymentStatus.statusDate);
        xml.append("</PaymentStatusDate>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("</DocumentStatus>");
        xml.append(XmlFormat.lineSeparator);
    }

    /**
     * Writes the identifying fields in a fixed order: reference number, ATCUD, transaction date,
     * payment type, customer tax id and its country.
     */
    private void appendPaymentData(StringBuilder xml)
    {
        xml.append("<PaymentRefNo>");
        xml.append(paymentRefNo);
        xml.append("</PaymentRefNo>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<ATCUD>");
        xml.append(atcud);
        xml.append("</ATCUD>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<TransactionDate>");
        xml.append(transactionDate);
        xml.append("</TransactionDate>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<PaymentType>");
        xml.append(paymentType);
        xml.append("</PaymentType>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<CustomerTaxID>");
        xml.append(customerTaxId);
        xml.append("</CustomerTaxID>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<CustomerTaxIDCountry>");
        xml.append(customerTaxIdCountry);
        xml.append("</CustomerTaxIDCountry>");
        xml.append(XmlFormat.lineSeparator);
    }

    /**
     * Each list element becomes one WithholdingTax element. The type sub-element is skipped when
     * the type is null or empty, while the amount is always written, as the text null if it was
     * never set.
     */
    private void appendWithholdingTaxes(StringBuilder xml)
    {
        for (Iterator iterator = withholdingTaxes.iterator(); iterator.hasNext();)
        {
            WithholdingTax withholdingTax = (WithholdingTax)iterator.next();
            xml.append("<WithholdingTax>");
            xml.append(XmlFormat.lineSeparator);
            boolean hasTaxType = !(withholdingTax.getType() == null || withholdingTax.getType().isEmpty()) && true;
            if(hasTaxType)
            {
                xml.append("<WithholdingTaxType>");
                xml.append(withholdingTax.getType());
                xml.append("</WithholdingTaxType>");
                xml.append(XmlFormat.lineSeparator);
            }
            xml.append("<WithholdingTaxAmount>");
            xml.append(withholdingTax.getAmount());
            xml.append("</WithholdingTaxAmount>");
            xml.append(XmlFormat.lineSeparator);
            xml.append("</WithholdingTax>");
            xml.append(XmlFormat.lineSeparator);
        }
    }

    private void appendDocumentTotals(StringBuilder xml)
    {
        xml.append("<DocumentTotals>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<TaxPayable>");
        xml.append(documentTotals.getTaxPayable());
        xml.append("</TaxPayable>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<NetTotal>");
        xml.append(documentTotals.getNetTotal());
        xml.append("</NetTotal>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("<GrossTotal>");
        xml.append(documentTotals.getGrossTotal());
        xml.append("</GrossTotal>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("</DocumentTotals>");
        xml.append(XmlFormat.lineSeparator);
    }

    // Entries are removed from the map as they are written.
    private void appendLineSummaries(StringBuilder xml)
    {
        for(Iterator iterator = lineSummaries.entrySet().iterator(); iterator.hasNext();)
        {
            xml.append("<LineSummary>");
            xml.append(XmlFormat.lineSeparator);
            // The cast assumes PaymentLine values; map keys are not read here.
            Map.Entry entry = (Map.Entry)iterator.next();
            xml.append(((PaymentLine)entry.getValue()).toXml());
            // Removing through the iterator rather than the map avoids a
            // ConcurrentModificationException in the middle of the loop.
            iterator.remove();
            xml.append("</LineSummary>");
            xml.append(XmlFormat.lineSeparator);
        }
    }

    /**
     * Status and date are stored in the shared PaymentStatus object, whose fields toXml reads
     * directly.
     */
    public void setPaymentStatus(String s)
    {
        paymentStatus.setStatus(s);
    }

    String getStatus()
    {
        return paymentStatus.status;
    }

    public void setStatusDate(String s)
    {
        paymentStatus.setStatusDate(s);
    }

    private String getStatusDate()
    {
        return paymentStatus.getStatusDate();
    }

    private static boolean hasTaxType(WithholdingTax withholdingTax)
    {
        return !(withholdingTax.getType() == null || withholdingTax.getType().isEmpty()) && true;
    }

    private String getNote()
    {
        return note;
    }

    public void setNote(String i)
    {
        note = i;
    }

    private String getRemarks()
    {
        return remarks;
    }

    public void setRemarks(String j)
    {
        remarks = j;
    }

    private String getAuxKey()
    {
        return auxKey;
    }

    private void setAuxKey(String k)
    {
        auxKey = k;
    }

    private String getAuxLabel()
    {
        return auxLabel;
    }

    private void setAuxLabel(String l)
    {
        auxLabel = l;
    }

    private String getSourceId()
    {
        return sourceId;
    }

    public void setSourceId(String b)
    {
        sourceId = b;
    }

    private String getAtcud()
    {
        return atcud;
    }

    public void setAtcud(String c)
    {
        atcud = c;
    }

    private String getPaymentRefNo()
    {
        return paymentRefNo;
    }

    public void setPaymentRefNo(String d)
    {
        paymentRefNo = d;
    }

    private String getSystemEntryDate()
    {
        return systemEntryDate;
    }

    public void setSystemEntryDate(String m)
    {
        systemEntryDate = m;
    }

    /**
     * Returns the live map, not a copy. Callers add PaymentLine entries here before toXml, which
     * then empties it.
     */
    public LinkedHashMap getLineSummaries()
    {
        return lineSummaries;
    }

    private void setLineSummaries(LinkedHashMap linkedhashmap)
    {
        lineSummaries = linkedhashmap;
    }

    private String getTaxPayable()
    {
        return documentTotals.getTaxPayable();
    }

    /**
     * The three total setters delegate to documentTotals, so the values set here are what the
     * DocumentTotals element shows.
     */
    public void setTaxPayable(String s)
    {
        documentTotals.setTaxPayable(s);
    }

    private String getNetTotal()
    {
        return documentTotals.getNetTotal();
    }

    public void setNetTotal(String s)
    {
        documentTotals.setNetTotal(s);
    }

    private String getGrossTotal()
    {
        return documentTotals.getGrossTotal();
    }

    public void setGrossTotal(String s)
    {
        documentTotals.setGrossTotal(s);
    }

    public String getTransactionDate()
    {
        return transactionDate;
    }

    public void setTransactionDate(String e)
    {
        transactionDate = e;
    }

    public String getPaymentType()
    {
        return paymentType;
    }

    public void setPaymentType(String f)
    {
        paymentType = f;
    }

    private String getCustomerTaxId()
    {
        return customerTaxId;
    }

    public void setCustomerTaxId(String g)
    {
        customerTaxId = g;
    }

    private String getCustomerTaxIdCountry()
    {
        return customerTaxIdCountry;
    }

    public void setCustomerTaxIdCountry(String h)
    {
        customerTaxIdCountry = h;
    }

    private String getMemo()
    {
        return memo;
    }

    public void setMemo(String o)
    {
        memo = o;
    }

    /**
     * Returns the live list. Callers append WithholdingTax objects here for toXml to render.
     */
    public List getWithholdingTaxes()
    {
        return withholdingTaxes;
    }

    private void setWithholdingTaxes(List list)
    {
        withholdingTaxes = list;
    }

    private PaymentStatus getPaymentStatusObject()
    {
        return paymentStatus;
    }

    private void setPaymentStatusObject(PaymentStatus paymentstatus)
    {
        paymentStatus = paymentstatus;
    }

    private DocumentTotals2 getDocumentTotals()
    {
        return documentTotals;
    }

    private void setDocumentTotals(DocumentTotals2 documenttotals)
    {
        documentTotals = documenttotals;
    }

    private String getAuxText()
    {
        return auxText;
    }

    private void setAuxText(String n)
    {
        auxText = n;
    }

}
