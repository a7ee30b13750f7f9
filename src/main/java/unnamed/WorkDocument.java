/*
 * Represents one work document and renders it as a WorkDocument XML element. Scalar fields start
 * as empty strings and are set through public setters; status and totals live in helper objects
 * created with this document and are reached through delegating setters. Callers add lines through
 * the live map from getLines, and they are written in insertion order. toXml writes header fields,
 * status, hash characters, an optional EAC code, entry date, lines and totals, and empties the
 * line map while doing so.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class WorkDocument implements Serializable {

    private static final long serialVersionUID = 1L;

    private String documentNumber, atcud;

    private String workDate;

    private String workType;

    private String customerTaxId;

    private String customerTaxIdCountry;

    /**
     * Created during field initialisation with this document; setWorkStatusCode and
     * setWorkStatusDate write into it.
     */
    private WorkStatus workStatus = new WorkStatus(this);

    private String hashCharacters;

    private String eacCode;

    private String systemEntryDate;

    /**
     * Raw insertion-ordered map whose values must be LineSummary objects, since appendLines casts
     * each one; keys are never read here.
     */
    private LinkedHashMap lines = new LinkedHashMap();

    /**
     * Filled only through setTaxPayable, setNetTotal and setGrossTotal; nothing here derives
     * totals from the lines.
     */
    private DocumentTotals3 totals = new DocumentTotals3(this);

    public WorkDocument() {

        documentNumber = "";
        atcud = "";
        workDate = "";
        workType = "";
        customerTaxId = "";
        customerTaxIdCountry = "";
        hashCharacters = "";
        eacCode = "";
        systemEntryDate = "";
    }

    /**
     * Builds the whole element on each call, but because appendLines removes every line it writes,
     * a second call yields the same header and totals with no LineSummary elements. HashCharacters
     * and SystemEntryDate are always written, EACCode only when non-empty, and all values go in as
     * stored.
     */
    public final String toXml() {

        StringBuilder sb = new StringBuilder();

        sb.append("<WorkDocument>");
        sb.append(XmlFormat.lineSeparator);
        appendDocumentFields(sb);
        appendStatus(sb);
        sb.append("<HashCharacters>");
        sb.append(hashCharacters);
        sb.append("</HashCharacters>");
        sb.append(XmlFormat.lineSeparator);
        if (hasEacCode()) {
            sb.append("<EACCode>");
            sb.append(eacCode);
            sb.append("</EACCode>");
            sb.append(XmlFormat.lineSeparator);
        }
        sb.append("<SystemEntryDate>");
        sb.append(systemEntryDate);
        sb.append("</SystemEntryDate>");
        sb.append(XmlFormat.lineSeparator);
        // Must run after the header fields and before the totals to keep the element order.
        appendLines(sb);
        appendTotals(sb);
        sb.append("</WorkDocument>");
        sb.append(XmlFormat.lineSeparator);
        return sb.toString();
    }

    private void appendDocumentFields(StringBuilder builder) {

        builder.append("<DocumentNumber>");
        builder.append(documentNumber);
        builder.append("</DocumentNumber>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<ATCUD>");
        builder.append(atcud);
        builder.append("</ATCUD>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<WorkDate>");
        builder.append(workDate);
        builder.append("</WorkDate>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<WorkType>");
        builder.append(workType);
        builder.append("</WorkType>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<CustomerTaxID>");
        builder.append(customerTaxId);
        builder.append("</CustomerTaxID>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<CustomerTaxIDCountry>");
        builder.append(customerTaxIdCountry);
        builder.append("</CustomerTaxIDCountry>");
        builder.append(XmlFormat.lineSeparator);
    }

    /**
     * Wraps the status code and date inside DocumentStatus; both are written even when still
     * empty.
     */
    private void appendStatus(StringBuilder builder) {

        builder.append("<DocumentStatus>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<WorkStatus>");
        builder.append(workStatus.getCode());
        builder.append("</WorkStatus>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<WorkStatusDate>");
        builder.append(workStatus.getDate());
        builder.append("</WorkStatusDate>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("</DocumentStatus>");
        builder.append(XmlFormat.lineSeparator);

    }

    /**
     * Writes the three stored totals as given, in TaxPayable, NetTotal, GrossTotal order.
     */
    private void appendTotals(StringBuilder builder) {

        builder.append("<DocumentTotals>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<TaxPayable>");
        builder.append(totals.getTaxPayable());
        builder.append("</TaxPayable>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<NetTotal>");
        builder.append(totals.getNetTotal());
        builder.append("</NetTotal>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("<GrossTotal>");
        builder.append(totals.getGrossTotal());
        builder.append("</GrossTotal>");
        builder.append(XmlFormat.lineSeparator);
        builder.append("</DocumentTotals>");
        builder.append(XmlFormat.lineSeparator);

    }

    // Each line is removed from the map once it has been written.
    private void appendLines(StringBuilder builder) {

        // Removing through the iterator is what allows entries to be dropped during this loop
        // without ConcurrentModificationException.
        for (Iterator<Map.Entry> it = lines.entrySet().iterator(); it.hasNext();) {
            Map.Entry entry = it.next();
            LineSummary l = (LineSummary) entry.getValue();
            builder.append("<LineSummary>");
            builder.append(XmlFormat.lineSeparator);
            // LineSummary.toXml supplies only the children; this loop adds the enclosing tags.
            builder.append(l.toXml());
            it.remove();
            builder.append("</LineSummary>");
            builder.append(XmlFormat.lineSeparator);
        }
    }

    /**
     * Null and empty both mean no EAC code, so the element is left out.
     */
    private boolean hasEacCode() {

        if (eacCode == null || eacCode.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    private String getHashCharacters() {
        return hashCharacters;
    }

    /**
     * Stores whatever DocumentTotals.extractHashCharacters returns for the input, not the input
     * itself.
     */
    public final void setHashCharacters(String value) {
        hashCharacters = DocumentTotals.extractHashCharacters(value);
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

    private DocumentTotals3 getTotals() {
        return totals;
    }

    private void setTotals(DocumentTotals3 totals) {
        this.totals = totals;
    }

    private String getAtcud() {
        return atcud;
    }

    public final void setAtcud(String atcud) {
        this.atcud = atcud;
    }

    private String getDocumentNumber() {
        return documentNumber;
    }

    public final void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public final String getWorkDate() {
        return workDate;
    }

    public final void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    private String getWorkType() {
        return workType;
    }

    public final void setWorkType(String workType) {
        this.workType = workType;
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
     * Returns the live map; entries put here are what toXml writes and then removes.
     */
    public final LinkedHashMap getLines() {
        return lines;
    }

    private WorkStatus getWorkStatus() {
        return workStatus;
    }

    private void setWorkStatus(WorkStatus workStatus) {
        this.workStatus = workStatus;
    }

    private void setLines(LinkedHashMap lines) {
        this.lines = lines;
    }

    /**
     * Status and totals setters write into the helper objects rather than into fields of this
     * class.
     */
    public final void setWorkStatusCode(String value) {
        workStatus.setCode(value);
    }

    String getWorkStatusCode() {
        return workStatus.getCode();
    }

    public final void setWorkStatusDate(String value) {
        workStatus.setDate(value);
    }

    private String getWorkStatusDate() {
        return workStatus.getDate();
    }

    private String getTaxPayable() {
        return totals.getTaxPayable();
    }

    public final void setTaxPayable(String value) {
        totals.setTaxPayable(value);
    }

    private String getNetTotal() {
        return totals.getNetTotal();
    }

    public final void setNetTotal(String value) {
        totals.setNetTotal(value);
    }

    private String getGrossTotal() {
        return totals.getGrossTotal();
    }

    public final void setGrossTotal(String value) {
        totals.setGrossTotal(value);
    }
}
