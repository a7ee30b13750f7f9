/*
 * Models one invoice as string header fields, an owned status, an owned totals object, an ordered
 * map of line summaries and a list of withholding taxes, and renders them as an XML fragment.
 * Callers fill it through setters and through the live collections returned by getLineSummaries
 * and getWithholdingTaxes, then call toXml. toXml is not read-only: it writes "0" into a blank
 * paperless indicator and empties the line-summary map, so a second call writes no LineSummary
 * elements. The status and total setters forward to the owned DocumentStatus and DocumentTotals
 * objects.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The collections are raw types, so the casts in appendLineSummaries and appendWithholdingTaxes
 * hold only while callers store InvoiceLine values in the map and WithholdingTax elements in the
 * list. Any other type fails with ClassCastException during toXml.
 */
@SuppressWarnings("unchecked")
public final class Invoice implements Serializable {
    private static final long serialVersionUID = 3518160570523357742L;
    private static String recordCode = "R";

    private String invoiceNo;
    private String atcud;
    private String invoiceDate;
    private String invoiceType;
    private String selfBillingIndicator;
    private String customerTaxId;
    private String customerTaxIdCountry;
    /**
     * Created together with the invoice, so setInvoiceStatus and setInvoiceStatusDate can write
     * into it without a null check. Only the private setter could replace it.
     */
    private DocumentStatus documentStatus = new DocumentStatus(this);
    /**
     * Holds the up-to-four characters returned by extractHashCharacters, not the full hash passed
     * to the setter.
     */
    private String hashCharacters;
    private String cashVatSchemeIndicator;
    private String paperLessIndicator;
    private String eacCode;
    private String systemEntryDate;

    /**
     * Keeps insertion order, which becomes the order of LineSummary elements. The entries are
     * consumed by toXml.
     */
    private LinkedHashMap lineSummaries = new LinkedHashMap();
    private DocumentTotals documentTotals = new DocumentTotals(this);
    /**
     * Written in list order, one WithholdingTax element per entry. The list is handed out live by
     * getWithholdingTaxes.
     */
    private List withholdingTaxes = new ArrayList();

    /**
     * The element order is fixed: header fields, status, hash characters, cash VAT indicator,
     * paperless indicator, optional EAC code, system entry date, line summaries, totals,
     * withholding taxes. Each element is followed by XmlFormat.lineSeparator, and values are
     * appended as stored.
     */
    public final String toXml() {
        StringBuilder xml = new StringBuilder();

        xml.append("<Invoice>");
        xml.append(XmlFormat.lineSeparator);

        appendInvoiceHeader(xml);

        appendDocumentStatus(xml);

        // Stays the empty string from the constructor unless setHashCharacters was called, giving
        // an empty element.
        xml.append("<HashCharacters>");
        xml.append(hashCharacters);
        xml.append("</HashCharacters>");
        xml.append(XmlFormat.lineSeparator);

        xml.append("<CashVATSchemeIndicator>");
        xml.append(cashVatSchemeIndicator);
        xml.append("</CashVATSchemeIndicator>");
        xml.append(XmlFormat.lineSeparator);

        xml.append("<PaperLessIndicator>");
        // a blank indicator is stored as "0"
        if (!hasPaperLessIndicator()) {
            // The replacement is assigned to the field itself, so it is still there after toXml
            // returns.
            paperLessIndicator = "0";
        }
        xml.append(paperLessIndicator);
        xml.append("</PaperLessIndicator>");
        xml.append(XmlFormat.lineSeparator);

        // Unlike the other header elements, which are written even when empty, EACCode is left out
        // entirely when blank.
        if (hasEacCode()) {
            xml.append("<EACCode>");
            xml.append(eacCode);
            xml.append("</EACCode>");
            xml.append(XmlFormat.lineSeparator);
        }

        xml.append("<SystemEntryDate>");
        xml.append(systemEntryDate);
        xml.append("</SystemEntryDate>");
        xml.append(XmlFormat.lineSeparator);

        // Removes every entry from lineSummaries while writing it.
        appendLineSummaries(xml);

        appendDocumentTotals(xml);

        appendWithholdingTaxes(xml);

        xml.append("</Invoice>");
        xml.append(XmlFormat.lineSeparator);

        return xml.toString();
    }

    private void appendInvoiceHeader(StringBuilder xml) {
        xml.append("<InvoiceNo>");
        xml.append(invoiceNo);
        xml.append("</InvoiceNo>");
        xml.append(XmlFormat.lineSeparator);

        xml.append("<ATCUD>");
        xml.append(atcud);
        xml.append("</ATCUD>");
        xml.append(XmlFormat.lineSeparator);

        xml.append("<InvoiceDate>");
        xml.append(invoiceDate);
        xml.append("</InvoiceDate>");
        xml.append(XmlFormat.lineSeparator);

        xml.append("<InvoiceType>");
        xml.append(invoiceType);
        xml.append("</InvoiceType>");
        xml.append(XmlFormat.lineSeparator);

        xml.append("<SelfBillingIndicator>");
        xml.append(selfBillingIndicator);
        xml.append("</SelfBillingIndicator>");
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
     * Status and date are null until set; StringBuilder appends a null String as the text "null".
     */
    private void appendDocumentStatus(StringBuilder xml) {
        xml.append("<DocumentStatus>");
        xml.append(XmlFormat.lineSeparator);

        xml.append("<InvoiceStatus>");
        xml.append(documentStatus.getStatus());
        xml.append("</InvoiceStatus>");
        xml.append(XmlFormat.lineSeparator);

        xml.append("<InvoiceStatusDate>");
        xml.append(documentStatus.getStatusDate());
        xml.append("</InvoiceStatusDate>");
        xml.append(XmlFormat.lineSeparator);
        xml.append("</DocumentStatus>");
        xml.append(XmlFormat.lineSeparator);
    }

    /**
     * Each total is null until its Invoice or DocumentTotals setter is called, and a null is
     * appended as the text "null".
     */
    private void appendDocumentTotals(StringBuilder xml) {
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

    /**
     * An empty list writes nothing. For each entry, the type element is skipped when blank, while
     * the amount is always written.
     */
    private void appendWithholdingTaxes(StringBuilder xml) {
        for (Object withholdingTax1 : withholdingTaxes) {
            WithholdingTax withholdingTax = (WithholdingTax) withholdingTax1;
            xml.append("<WithholdingTax>");
            xml.append(XmlFormat.lineSeparator);

            if (hasWithholdingTaxType(withholdingTax)) {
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

    // each line summary is written once and then removed from the map
    private void appendLineSummaries(StringBuilder xml) {
        // An explicit iterator is needed so that iterator.remove can drop the current entry
        // without a ConcurrentModificationException.
        for (Iterator iterator =  lineSummaries.entrySet().iterator(); iterator.hasNext(); ) {
            xml.append("<LineSummary>");
            xml.append(XmlFormat.lineSeparator);
            Map.Entry entry = (Map.Entry)iterator.next();
            InvoiceLine invoiceLine = (InvoiceLine)entry.getValue();
            // The order references are copied, sorted by LineComparator and set back on the line
            // before its toXml runs, so the line writes them in sorted order. This replaces the
            // line's previous list.
            List sortedLines = new ArrayList();
            sortedLines.addAll(invoiceLine.getOrderReferences());
            Collections.sort(sortedLines, new LineComparator(this));
            invoiceLine.setOrderReferences(sortedLines);
            xml.append(invoiceLine.toXml());
            iterator.remove();
            xml.append("</LineSummary>");
            xml.append(XmlFormat.lineSeparator);
        }
    }

    private boolean hasEacCode() {
        return !TextUtils2.isBlank(eacCode);
    }

    private boolean hasPaperLessIndicator() {
        return !TextUtils2.isBlank(paperLessIndicator);
    }

    private static boolean hasWithholdingTaxType(WithholdingTax withholdingTax) {
        return !TextUtils2.isBlank(withholdingTax.getType());
    }

    /**
     * Adds to the end of the list, so taxes are written in the order they were added.
     */
    private void addWithholdingTax(String type, String amount) {
        WithholdingTax withholdingTax = new WithholdingTax();
        withholdingTax.setType(type);
        withholdingTax.setAmount(amount);
        withholdingTaxes.add(withholdingTax);
    }

    private String getHashCharacters() {
        return hashCharacters;
    }

    /**
     * Stores only the extracted characters. For a 40-character hash these are the characters at 0,
     * 10, 20 and 30. "0" is kept as is, and a null argument throws NullPointerException.
     */
    public final void setHashCharacters(String hashCharacters) {
        this.hashCharacters = DocumentTotals.extractHashCharacters(hashCharacters);
    }

    private String getSelfBillingIndicator() {
        return selfBillingIndicator;
    }

    public final void setSelfBillingIndicator(String selfBillingIndicator) {
        this.selfBillingIndicator = selfBillingIndicator;
    }

    private String getCashVatSchemeIndicator() {
        return cashVatSchemeIndicator;
    }

    public final void setCashVatSchemeIndicator(String cashVatSchemeIndicator) {
        this.cashVatSchemeIndicator = cashVatSchemeIndicator;
    }

    private String getPaperLessIndicator() {
        return paperLessIndicator;
    }

    private void setPaperLessIndicator(String paperLessIndicator) {
        this.paperLessIndicator = paperLessIndicator;
    }

    private String getEacCode() {
        return eacCode;
    }

    public final void setEacCode(String eacCode) {
        this.eacCode = eacCode;
    }

    private String getSystemEntryDate() {
        return systemEntryDate;
    }

    public final void setSystemEntryDate(String systemEntryDate) {
        this.systemEntryDate = systemEntryDate;
    }

    private DocumentTotals getDocumentTotals() {
        return documentTotals;
    }

    private void setDocumentTotals(DocumentTotals documentTotals) {
        this.documentTotals = documentTotals;
    }

    private String getAtcud() {
        return atcud;
    }

    public final void setAtcud(String atcud) {
        this.atcud = atcud;
    }

    private String getInvoiceNo() {
        return invoiceNo;
    }

    public final void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public final String getInvoiceDate() {
        return invoiceDate;
    }

    public final void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    private String getInvoiceType() {
        return invoiceType;
    }

    public final void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    private String getCustomerTaxId() {
        return customerTaxId;
    }

    public final void setCustomerTaxId(String customerTaxId) {
        this.customerTaxId = customerTaxId;
    }

    private String getCustomerTaxIdCountry() {
        return customerTaxIdCountry;
    }

    public final void setCustomerTaxIdCountry(String customerTaxIdCountry) {
        this.customerTaxIdCountry = customerTaxIdCountry;
    }

    /**
     * Returns the live list, so callers add WithholdingTax objects directly to it.
     */
    public final List getWithholdingTaxes() {
        return withholdingTaxes;
    }

    private void setWithholdingTaxes(List withholdingTaxes) {
        this.withholdingTaxes = withholdingTaxes;
    }

    /**
     * Returns the live map; callers must fill it with InvoiceLine values before calling toXml,
     * which empties it.
     */
    public final LinkedHashMap getLineSummaries() {
        return lineSummaries;
    }

    public final DocumentStatus getDocumentStatus() {
        return documentStatus;
    }

    private void setDocumentStatus(DocumentStatus documentStatus) {
        this.documentStatus = documentStatus;
    }

    private void setLineSummaries(LinkedHashMap lineSummaries) {
        this.lineSummaries = lineSummaries;
    }

    /**
     * Writes into the DocumentStatus created with this invoice.
     */
    public final void setInvoiceStatus(String status) {
        documentStatus.setStatus(status);
    }

    private String getInvoiceStatusDate() {
        return documentStatus.getStatusDate();
    }

    public final void setInvoiceStatusDate(String statusDate) {
        documentStatus.setStatusDate(statusDate);
    }

    private String getInvoiceStatusDateValue() {
        return documentStatus.getStatusDate();
    }

    private String getTaxPayable() {
        return documentTotals.getTaxPayable();
    }

    /**
     * Each total setter forwards to the DocumentTotals created with this invoice.
     */
    public final void setTaxPayable(String taxPayable) {
        documentTotals.setTaxPayable(taxPayable);
    }

    private String getNetTotal() {
        return documentTotals.getNetTotal();
    }

    public final void setNetTotal(String netTotal) {
        documentTotals.setNetTotal(netTotal);
    }

    private String getGrossTotal() {
        return documentTotals.getGrossTotal();
    }

    public final void setGrossTotal(String grossTotal) {
        documentTotals.setGrossTotal(grossTotal);
    }

    /**
     * Every header string starts as "", so a field that is never set renders as an empty element
     * such as <InvoiceNo></InvoiceNo>. Status and total values are not set here and stay null.
     */
    public Invoice() {
        invoiceNo = "";
        atcud = "";
        invoiceDate = "";
        invoiceType = "";
        selfBillingIndicator = "";
        customerTaxId = "";
        customerTaxIdCountry = "";
        hashCharacters = "";
        cashVatSchemeIndicator = "";
        paperLessIndicator = "";
        eacCode = "";
        systemEntryDate = "";
    }
}
