package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The {@code SaftAuditDispatcher} class is responsible for handling XML-based audit file data,
 * managing work documents, processing lines, and dispatching elements based on their identifiers.
 */
public final class SaftAuditDispatcher {
    /**
     * Raw map from full element path to handler; every value must be a BoundTextSink, because
     * dispatch casts it.
     */
    private Map handlers;
    private OrderReference sink;
    private LineSummary pendingEntry;
    /**
     * Left package-visible; applyTranslation reads it directly and fails if it is null when a
     * mapping is found.
     */
    WorkDocument writer;

    /**
     * Constructor for {@code SaftAuditDispatcher} class, initializes the handler map.
     */
    public SaftAuditDispatcher() {
        // Keys are whole paths with a trailing slash, matched by exact equality, so a path without
        // that final slash finds no handler.
        this.handlers = new HashMap();

        // Every handler gets this dispatcher and a zero marker byte.
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentNumber/", new ChannelErrorPrinter(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/ATCUD/", new ChannelPrinter(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentStatus/WorkStatus/", new BoundTextSinkTwelfth(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentStatus/WorkStatusDate/", new BoundTextSinkEleventh(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Hash/", new ChannelTextWriter(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/WorkDate/", new BoundTextSinkTenth(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/WorkType/", new BoundTextSinkThirteenth(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/EACCode/", new ChannelBlockWriter(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/SystemEntryDate/", new ChannelCommentWriter(this, (byte)0));
        // This key is the OrderReferences container itself; its two children below have their own
        // handlers.
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/OrderReferences/", new ChannelLinkAdder(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/OrderReferences/OriginatingON/", new ChannelEntryWriter(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/OrderReferences/OrderDate/", new ChannelBufferWriter(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Quantity/", new ChannelGroupWriter(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/TaxBase/", new BoundTextSinkSecond(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/TaxPointDate/", new BoundTextSinkEighth(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/References/Reference/", new ChannelLineWriter(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/CreditAmount/", new ChannelPrinterC(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/DebitAmount/", new ChannelPrinterD(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Tax/TaxType/", new BoundTextSinkNinth(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Tax/TaxCountryRegion/", new BoundTextSinkFourth(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Tax/TaxCode/", new BoundTextSinkThird(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Tax/TaxPercentage/", new BoundTextSinkSeventh(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Tax/TaxAmount/", new BoundTextSinkFirst(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/TaxExemptionCode/", new BoundTextSinkFifth(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/CustomerID/", new NestedWriter(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentTotals/TaxPayable/", new BoundTextSinkSixth(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentTotals/NetTotal/", new ChannelMarkWriter(this, (byte)0));
        this.handlers.put("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentTotals/GrossTotal/", new ChannelNameWriter(this, (byte)0));
    }

    /**
     * Dispatches the XML character data to the appropriate handler based on the element identifier.
     *
     * @param identifier The identifier of the element to dispatch.
     * @param buffer     The StringBuilder containing the character data.
     * @param attributes The map of attributes associated with the element.
     */
    public final void dispatch(String identifier, StringBuilder buffer, Map attributes) {
        BoundTextSink handler;
        // Paths with no handler are ignored silently; a value of another type would throw
        // ClassCastException.
        if ((handler = (BoundTextSink)this.handlers.get(identifier)) != null) {
            handler.write(buffer, attributes);
        }
    }

    /**
     * Applies taxId and country based on the taxId parsed from the XML character data
     * and the given mapping.
     *
     * @param buffer    The StringBuilder containing the character data.
     * @param moduleMap The map containing taxId to country mappings.
     */
    void applyTranslation(StringBuilder buffer, Map moduleMap) {
        // The collected text is the key into moduleMap; a null or empty map, or no entry, changes
        // nothing.
        String taxId = buffer.toString();

        SaftAuditDispatcher dispatcher = this;

        WorkDocument writer = dispatcher.writer;

        CustomerData auditFile;
        if (moduleMap != null && !moduleMap.isEmpty() && (auditFile = (CustomerData)moduleMap.get(taxId)) != null) {
            String packages = auditFile.getTaxId();
            String moduleLevel = auditFile.getTaxIdCountry();
            // Each value is set only when non-null, so a mapping may override just the tax ID or
            // just the country.
            if (packages != null) {
                writer.setCustomerTaxId(packages);
            }

            if (moduleLevel != null) {
                writer.setCustomerTaxIdCountry(moduleLevel);
            }
        }

    }

    /**
     * Registers the pending LineSummary entry, either merging it with an existing entry or adding it to the lines collection.
     *
     * @throws MergeException If an error occurs during merging.
     */
    public final void registerPending() throws MergeException {
        // Requires a pending entry. Lines with equal computeHash results are merged into the first
        // one stored, which keeps its place in the LinkedHashMap order.
        Integer key = this.pendingEntry.computeHash();

        SaftAuditDispatcher dispatcher = this;
        LinkedHashMap map = dispatcher.writer.getLines();
        if (map.containsKey(key)) {
            LineSummary entry = (LineSummary)map.get(key);
            SaftAuditDispatcher dispatcher1 = this;
            // The existing entry absorbs the pending one; the pending object itself is not stored.
            entry.merge(dispatcher1.pendingEntry);
        } else {
            SaftAuditDispatcher dispatcher1 = this;
            // The pending object itself is stored, so the caller should set a new pending entry
            // before filling the next line.
            map.put(key, dispatcher1.pendingEntry);
        }

    }

    /**
     * Retrieves the WorkDocument writer.
     *
     * @return The WorkDocument writer.
     */
    public final WorkDocument getWriter() {
        return this.writer;
    }

    /**
     * Sets the WorkDocument writer.
     *
     * @param writer The WorkDocument writer to set.
     */
    public final void setWriter(WorkDocument writer) {
        this.writer = writer;
    }

    /**
     * Retrieves the pending LineSummary entry.
     *
     * @return The pending LineSummary entry.
     */
    public final LineSummary getPendingEntry() {
        return this.pendingEntry;
    }

    /**
     * Sets the pending LineSummary entry.
     *
     * @param pendingEntry The pending LineSummary entry to set.
     */
    public final void setPendingEntry(LineSummary pendingEntry) {
        this.pendingEntry = pendingEntry;
    }

    /**
     * Retrieves the sink.
     *
     * @return The sink.
     */
    public final OrderReference getSink() {
        return this.sink;
    }

    /**
     * Sets the sink.
     *
     * @param sink The sink to set.
     */
    public final void setSink(OrderReference sink) {
        this.sink = sink;
    }
}
