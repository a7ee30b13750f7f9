/*
 * Streams an audit-file XML document in two passes, switched by the parsing flag, and rewrites it
 * as output text. With parsing set, elements are only tracked on the stack and buffered, the
 * header's declared file version is checked, and each CustomerID referenced by an invoice, payment
 * or work document is gathered into the attributes map. With parsing cleared, each element whose
 * slash-terminated path is in ELEMENT_PATHS is routed: header fields and invoice, work document
 * and payment contents feed builder objects that write whole records when they close, section
 * counts and totals give way to the listener's stats, customer master data is cached, and the
 * remaining container tags are copied with the root renamed. startElement and endElement share the
 * element stack and one text buffer, and each endElement pops exactly the one entry its matching
 * startElement pushed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * The stack, text buffer, mode flags, cache and output writer are inherited; this class adds only
 * the routing by path. One builder per document kind (headerHandler, elementContext,
 * sourceDocumentsHandler, masterFilesHandler) is replaced each time a new header, invoice, payment
 * or work document opens, so child elements always act on the latest one.
 */
public final class SaftXmlHandler extends SaftBaseHandler {
    public SaftXmlHandler(SaftVersion spec, Map custData) {
        super(spec, custData);
    }

    @Override
    public final void startElement(String xmlName, Attributes attributes) throws SaftException {
        // Once started is set, any further element aborts the run from here and from endElement
        // alike.
        if (started) {
            throw new SaftAbortException();
        }

        // XML name element with prefix removed
        String keyOfStack = stripPrefix(xmlName);
        // The path read below already includes this element, because the push happens first.
        elementStack.push(keyOfStack);

        // In this mode only the element text is buffered, nothing is written
        if (parsing) {
            // First pass: nothing is routed or written; only a fresh buffer is needed so that
            // endElement can read the element's text.
            textBuffer = new StringBuilder();
            return;
        }

        // currentPath ends with a slash, matching the ELEMENT_PATHS entries, e.g.
        // AuditFile/SourceDocuments/ for a SourceDocuments element under the root.
        String thisElement = currentPath();
        // Elements whose path is not listed skip all routing and output and only get a fresh
        // buffer below; AuditFile/MasterFiles/ itself is not listed, so its own tags are never
        // written.
        if (ELEMENT_PATHS.contains(thisElement)) {
            final String closingBracket;
            final String indentation;

            String contents = "";
            indentation = "";

            // Document element routing branch
            
            // HEADER BRANCH
            if (XmlTagUtils.containsSegment(thisElement, "Header")) {

                // The header builder is created only when the Header element itself opens. Its
                // children just collect text, and nothing is written until Header closes.
                if (XmlTagUtils.endsWithSegment(thisElement, "Header")) {
                    headerHandler = new HeaderRouter();
                    headerHandler.setHeaderData(new HeaderData());
                }

                textBuffer = new StringBuilder();
                return;
            }

            // These are plain substring tests, so any listed path containing these words is caught
            // here; their text is buffered but never copied.
            if (thisElement.contains("NumberOfEntries") || thisElement.contains("TotalDebit") || thisElement.contains("TotalCredit")) {
                textBuffer = new StringBuilder();
                return;
            }

            // INVOICE BRANCH
            if (XmlTagUtils.containsSegment(thisElement, "Invoice")) {

                // The order of these setters relies on nesting: Invoice must open first so that
                // elementContext exists before a Line, OrderReferences or WithholdingTax child is
                // attached to it.
                if (XmlTagUtils.endsWithSegment(thisElement, "Invoice")) {
                    elementContext = new InvoiceRouter();
                    elementContext.setInvoiceData(new Invoice());
                } else if (XmlTagUtils.endsWithSegment(thisElement, "Invoice/Line")) {
                    elementContext.setCurrentInvoice(new InvoiceLine());
                } else if (XmlTagUtils.endsWithSegment(thisElement, "Invoice/Line/OrderReferences")) {
                    elementContext.setDocumentIndex(new OrderReference());
                } else if (XmlTagUtils.endsWithSegment(thisElement, "Invoice/WithholdingTax")) {
                    elementContext.setInvoiceIndex(new WithholdingTax());
                }

                textBuffer = new StringBuilder();
                return;
            }

            // PAYMENT BRANCH
            if (XmlTagUtils.containsSegment(thisElement, "Payment")) {

                // Same pattern for payments: the Payment element creates the builder, and its
                // Line, SourceDocumentID and WithholdingTax children attach new parts to it.
                if (XmlTagUtils.endsWithSegment(thisElement, "Payment")) {
                    sourceDocumentsHandler = new AuditFileParser();
                    sourceDocumentsHandler.setWriter(new Payment());
                } else if (XmlTagUtils.endsWithSegment(thisElement, "Payment/Line")) {
                    sourceDocumentsHandler.setRecord(new PaymentLine());
                } else if (XmlTagUtils.endsWithSegment(thisElement, "Payment/Line/SourceDocumentID")) {
                    sourceDocumentsHandler.setCursor(new SourceDocumentId());
                } else if (XmlTagUtils.endsWithSegment(thisElement, "Payment/WithholdingTax")) {
                    sourceDocumentsHandler.setContext(new WithholdingTax());
                }

                textBuffer = new StringBuilder();
                return;
            }

            // WORK DOCUMENT BRANCH
            if (XmlTagUtils.containsSegment(thisElement, "WorkDocument")) {

                // Work documents get a new builder at WorkDocument, and a fresh line or order
                // reference as each child opens.
                if (XmlTagUtils.endsWithSegment(thisElement, "WorkDocument")) {
                    masterFilesHandler = new SaftAuditDispatcher();
                    masterFilesHandler.setWriter(new WorkDocument());
                } else if (XmlTagUtils.endsWithSegment(thisElement, "WorkDocument/Line")) {
                    masterFilesHandler.setPendingEntry(new LineSummary());
                } else if (XmlTagUtils.endsWithSegment(thisElement, "WorkDocument/Line/OrderReferences")) {
                    masterFilesHandler.setSink(new OrderReference());
                }

                textBuffer = new StringBuilder();
                return;
            }

            // GENERAL ELEMENT EMISSION BRANCH

            // Opening tag of an element that is copied as it is
            final String s = indentation + "<" + keyOfStack;
            // indentation and contents are always empty here, so the tag is just the bare local
            // name, e.g. <SourceDocuments>.
            closingBracket = s + contents + ">";

            String openTag;
            // The root element is written under another name: a document whose root is AuditFile
            // opens with <eFaturaMD> in the output.
            if (thisElement.endsWith("AuditFile/")) {
                openTag = "<eFaturaMD" + contents
                        + ">";
            } else {
                openTag = closingBracket;
            }

            // Section elements are followed by a line break
            if (ELEMENT_NAMES.contains(keyOfStack)) {
                // Only the section names listed in ELEMENT_NAMES get a line break after the
                // opening tag. Closing tags always get one in endElement.
                openTag += XmlFormat.lineSeparator;
            }

            // Customer elements are never written
            if (context && !thisElement.contains("Customer/")) {
                // Opening tags are written only while context is set; any path containing
                // Customer/ is held back in both passes.
                writeText(openTag);
            }
        }

        // Collects the text of the element just opened
        textBuffer = new StringBuilder();
    }

    /**
     * Closes the element on top of the stack. In the first pass it checks the version and collects
     * customer ids. In the second it hands buffered text to the builder for its section, writes
     * finished records and section stats, caches customer fields, and writes the closing tag of
     * copied containers.
     */
    @Override
    public final void endElement(String qName)
            throws SAXException {
        // Same abort as in startElement, so no further element is processed once started is set.
        if (started) {
            throw new SaftAbortException();
        }

        String thisElement;
        // The check runs only in the first pass, once the AuditFileVersion text is complete.
        if ((thisElement = currentPath()).endsWith("AuditFile/Header/AuditFileVersion/") && parsing) {
            // Interpret string contents of the header's audit file version
            SaftVersion v;
            // A file whose version text maps to a known version other than declaredVersion stops
            // with an error naming both. Text that maps to no known version returns null and
            // passes without error.
            if ((v = SaftVersion.findBySpecVersion(textBuffer.toString().trim())) != null && (declaredVersion != v)) {
                throw new SaftVersionException("Vers\u00e3o de SAF-T(PT) inv\u00e1lida. Est\u00e1 a efetuar o envio de ficheiro com a vers\u00e3o " + v.getCode().toLowerCase() + "\n no entanto indicou que seria a vers\u00e3o " + declaredVersion.getCode().toLowerCase());
            }
        }

        // First pass ends here for every element: ids are gathered, then one pop and the buffer is
        // dropped.
        if (parsing) {
            // Collect the customer ids referenced by the documents
            if (thisElement.endsWith("Invoice/CustomerID/") || thisElement.endsWith("Payment/CustomerID/") || thisElement.endsWith("WorkDocument/CustomerID/")) {
                // The map serves as a set of customer ids that the documents use; the values stay
                // null, and a repeated id just overwrites its own key.
                attributes.put(textBuffer.toString(), null);
            }

            // This pop matches the push in startElement, keeping the stack in step with the
            // document depth.
            elementStack.pop();
            textBuffer = null;
            return;
        }

        // TAG COMPOSITION
        if (ELEMENT_PATHS.contains(thisElement)) {
            // The closing tag is built before routing but is written only by the general path at
            // the end; the header, counts and document branches return without using it.
            String tagComposite;

            // Closing tag, preceded by the element's text
            if (thisElement.endsWith("AuditFile/")) {
                // The root closes under the same replacement name it opened with, e.g.
                // </eFaturaMD> followed by a line break.
                tagComposite = "</eFaturaMD" + ">" + XmlFormat.lineSeparator;
            } else {
                tagComposite = "</" + stripPrefix(qName) + ">" + XmlFormat.lineSeparator;

                // Whatever text was buffered since the last child closed is written as captured,
                // just before the closing tag; after a null-buffer close nothing is prepended.
                if(textBuffer != null) {
                    tagComposite = textBuffer.toString() + tagComposite;
                }
            }

            // HEADER SECTION HANDLING

            if (thisElement.contains("AuditFile/Header/")) {

                // Closing Header writes the whole header built by the router in one piece. Each
                // header child only passes its text to the router and starts a fresh buffer.
                if (XmlTagUtils.endsWithPath(thisElement, "Header")) {
                    writeText(headerHandler.getHeaderData().toXml());
                    textBuffer = null;
                } else {
                    headerHandler.route(thisElement, textBuffer);
                    textBuffer = new StringBuilder();
                }

                elementStack.pop();
                return;
            }

            // Section counts and totals are not copied

            if (thisElement.contains("NumberOfEntries") || thisElement.contains("TotalDebit") || thisElement.contains("TotalCredit")) {
                // Source counts and totals are dropped. Each section instead gets the stats
                // written when the section itself closes.
                elementStack.pop();
                textBuffer = null;
                return;
            }

            // SALES INVOICE SECTION HANDLING

            if (thisElement.contains("SalesInvoices/")) {

                // Closing SalesInvoices writes the invoice stats first; the code then falls
                // through to the general path, which writes the section's closing tag after them.
                if (XmlTagUtils.endsWithPath(thisElement, "SalesInvoices")) {
                    // final aggregation written at the end of the invoice section
                    writeText(listener.getInvoiceStats().toXml());
                }

                if (thisElement.contains("Invoice/")) {
                    // The builder holds the invoice assembled from every child that closed since
                    // the Invoice element opened.
                    Invoice d = elementContext.getInvoiceData();

                    // the invoice is written only when it lies inside the period
                    if (XmlTagUtils.endsWithPath(thisElement, "Invoice") && !ObjectUtils.isOutsidePeriod(d, timeWindow)) {
                        // Invoices outside timeWindow are still built but neither counted nor
                        // written, so countInvoice runs only for invoices that are written.
                        countInvoice(d);
                        writeText(d.toXml());
                    }

                    if (XmlTagUtils.endsWithPath(thisElement, "Invoice/Line")) {
                        // A line's totals are computed when the line closes, after all of its
                        // child fields have been routed, and the line is then stored in the
                        // current invoice.
                        elementContext.getCurrentInvoice().computeTotals();

                        elementContext.storeInvoice();
                    } else {
                        // Pass the element's text to the invoice builder
                        elementContext.route(thisElement, textBuffer, cache);

                        // Each routed field gets a new buffer so that the next sibling's text is
                        // not appended to it.
                        textBuffer = new StringBuilder();
                    }

                    // The invoice's own toXml wrote its tags, so no leftover text is carried past
                    // it.
                    if (XmlTagUtils.endsWithPath(thisElement, "Invoice")) {
                        // the invoice already wrote its own tags
                        textBuffer = null;
                    }

                    // Document elements return early, so they have their own pop to keep the stack
                    // in step.
                    elementStack.pop();
                    return;
                }
            }

            // WORKING DOCUMENTS HANDLING

            if (thisElement.contains("WorkingDocuments/")) {

                if (XmlTagUtils.endsWithPath(thisElement, "WorkingDocuments")) {
                    // final aggregation
                    writeText(listener.getWorkDocumentStats().toXml());
                }

                if (thisElement.contains("WorkDocument/")) {
                    // Work documents follow the invoice pattern, with their own period test, line
                    // normalisation and registration.
                    WorkDocument d1 = masterFilesHandler.getWriter();

                    // Only work documents inside timeWindow are counted and written, e.g. one
                    // dated outside the window is built and then discarded.
                    if (XmlTagUtils.endsWithPath(thisElement, "WorkDocument") && !ObjectUtils.isDateRecordOutsidePeriod(d1, timeWindow)) {
                        countWorkDocument(d1);
                        writeText(d1.toXml());
                    }

                    if (XmlTagUtils.endsWithPath(thisElement, "WorkDocument/Line")) {
                        // The pending line is normalised after its children have been dispatched
                        // and is then registered with the current work document.
                        masterFilesHandler.getPendingEntry().normalize();

                        masterFilesHandler.registerPending();
                    } else {
                        // Pass the element's text to the work document builder
                        masterFilesHandler.dispatch(thisElement, textBuffer, cache);

                        // A fresh buffer keeps the next child's text separate from this one's.
                        textBuffer = new StringBuilder();
                    }

                    if (XmlTagUtils.endsWithPath(thisElement, "WorkDocument")) {
                        // bypass
                        textBuffer = null;
                    }

                    elementStack.pop();
                    return;
                }
            }

            // PAYMENTS HANDLING

            if (thisElement.contains("Payments/")) {

                if (XmlTagUtils.endsWithPath(thisElement, "Payments")) {
                    // final aggregation
                    writeText(listener.getPaymentStats().toXml());
                }

                if (thisElement.contains("Payment/")) {
                    // Payments follow the same pattern as invoices, with the payment builder
                    // holding the record in progress.
                    Payment d2 = sourceDocumentsHandler.getWriter();

                    // Payments outside timeWindow are neither counted nor written; those inside
                    // are written whole from their builder.
                    if (XmlTagUtils.endsWithPath(thisElement, "Payment") && !ObjectUtils.isLineOutsidePeriod(d2, timeWindow)) {
                        countPayment(d2);
                        writeText(d2.toXml());
                    }

                    if (XmlTagUtils.endsWithPath(thisElement, "Payment/Line")) {
                        // The payment line's tax amount is applied once the line's fields are all
                        // in, and the record is then flushed to the payment.
                        sourceDocumentsHandler.getRecord().applyTaxAmount();

                        sourceDocumentsHandler.flushRecord();
                    } else {
                        // Pass the element's text to the payment builder
                        sourceDocumentsHandler.dispatch(thisElement, textBuffer, cache);

                        // Each dispatched field is followed by a fresh buffer for the next
                        // sibling.
                        textBuffer = new StringBuilder();
                    }

                    if (XmlTagUtils.endsWithPath(thisElement, "Payment")) {
                        // bypass
                        textBuffer = null;
                    }

                    elementStack.pop();
                    return;
                }
            }

            // Record customer data from the master files
            if (context && thisElement.contains("Customer/")) {
                // Customer records are cached only while context is set, keyed by CustomerID.
                // Later CustomerTaxID and Country elements update the record of the most recent
                // id.
                if (thisElement.endsWith("Customer/CustomerID/")) {

                    // Both branches leave currentName equal to the text just read, so later fields
                    // attach to this customer.
                    if (currentName == null) {
                        currentName = textBuffer.toString();
                    } else if (!currentName.contentEquals(textBuffer.toString())) {
                        currentName = textBuffer.toString();
                    }

                    // A customer id already in the cache keeps its existing record rather than
                    // being replaced.
                    if (textBuffer != null && cache.get(currentName) == null) {
                        cache.put(currentName, new CustomerData(textBuffer.toString()));
                    }
                }

                // Record the customer's tax id
                if (thisElement.endsWith("Customer/CustomerTaxID/")) {

                    // The tax id is stored only if a record exists for the current id; the record
                    // is put back under the same key.
                    if (textBuffer != null && cache.get(currentName) != null) {
                        CustomerData d = (CustomerData) cache.get(currentName);
                        d.setTaxId(textBuffer.toString());
                        cache.put(currentName, d);
                    }
                }

                // The billing country is stored in the same way, on the record of the most
                // recently read CustomerID.
                if (thisElement.endsWith("Customer/BillingAddress/Country/")) {

                    if (textBuffer != null && cache.get(currentName) != null) {
                        CustomerData d = (CustomerData) cache.get(currentName);
                        d.setCountry(textBuffer.toString());
                        cache.put(currentName, d);
                    }
                }
            }

            // Customer elements are never written
            if (!thisElement.contains("Customer/")) {
                // Closing tags are written whether or not context is set, but never for any path
                // containing Customer/.
                writeText(tagComposite);
            }
        }

        // Shared exit for copied, customer and unlisted elements; every branch that did not return
        // earlier pops here exactly once.
        elementStack.pop();

        // Dropping the buffer means text that arrives before the next element opens is not added
        // to any element.
        textBuffer = null;
    }

    /**
     * Element paths that the handler routes or copies, each written as slash-joined local names
     * with a trailing slash; paths not listed are never written.
     */
    private static final List ELEMENT_PATHS = new ArrayList<>();
    /**
     * Local names whose opening tag is followed by a line break when written.
     */
    private static final List ELEMENT_NAMES = new ArrayList<>();

    /**
     * Applies the same customer caching as the customer step in endElement: an id starts or
     * selects a record, and the tax id and country update it.
     */
    private void processCustomerElement(final String thisElement) {
        // Dispatch customer data recordings
        if (thisElement.endsWith("Customer/CustomerID/")) {

            // currentName always ends up equal to the buffered id text.
            if (currentName == null) {
                currentName = textBuffer.toString();
            } else if (!currentName.contentEquals(textBuffer.toString())) {
                currentName = textBuffer.toString();
            }

            // An id seen before keeps its first cached record.
            if (textBuffer != null && cache.get(currentName) == null) {
                cache.put(currentName, new CustomerData(textBuffer.toString()));
            }
        }

        // Record the customer's tax id
        if (thisElement.endsWith("Customer/CustomerTaxID/")) {

            // Fields are set only on a record that already exists under the current id.
            if (textBuffer != null && cache.get(currentName) != null) {
                CustomerData d = (CustomerData) cache.get(currentName);
                d.setTaxId(textBuffer.toString());
                cache.put(currentName, d);
            }
        }

        if (thisElement.endsWith("Customer/BillingAddress/Country/")) {

            if (textBuffer != null && cache.get(currentName) != null) {
                CustomerData d = (CustomerData) cache.get(currentName);
                d.setCountry(textBuffer.toString());
                cache.put(currentName, d);
            }
        }
    }

    static {
        // Entries must match currentPath exactly, trailing slash included; the test is
        // List.contains, so order does not matter and a repeated entry changes nothing.
        ELEMENT_PATHS.add("AuditFile/");
        ELEMENT_PATHS.add("AuditFile/Header/");
        ELEMENT_PATHS.add("AuditFile/Header/AuditFileVersion/");
        ELEMENT_PATHS.add("AuditFile/Header/CompanyID/");
        ELEMENT_PATHS.add("AuditFile/Header/TaxRegistrationNumber/");
        ELEMENT_PATHS.add("AuditFile/Header/TaxAccountingBasis/");
        ELEMENT_PATHS.add("AuditFile/Header/FiscalYear/");
        ELEMENT_PATHS.add("AuditFile/Header/StartDate/");
        ELEMENT_PATHS.add("AuditFile/Header/EndDate/");
        ELEMENT_PATHS.add("AuditFile/Header/CurrencyCode/");
        ELEMENT_PATHS.add("AuditFile/Header/DateCreated/");
        ELEMENT_PATHS.add("AuditFile/Header/TaxEntity/");
        ELEMENT_PATHS.add("AuditFile/Header/SoftwareCertificateNumber/");
        ELEMENT_PATHS.add("AuditFile/MasterFiles/Customer/");
        ELEMENT_PATHS.add("AuditFile/MasterFiles/Customer/CustomerID/");
        ELEMENT_PATHS.add("AuditFile/MasterFiles/Customer/CustomerTaxID/");
        ELEMENT_PATHS.add("AuditFile/MasterFiles/Customer/BillingAddress/Country/");
        ELEMENT_PATHS.add("AuditFile/MasterFiles/Customer/BillingAddress/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/NumberOfEntries/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/TotalDebit/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/TotalCredit/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/ATCUD/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/InvoiceNo/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentStatus/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentStatus/InvoiceStatus/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentStatus/InvoiceStatusDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/EACCode/");
        // Withholding Tax Element branch
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/WithholdingTax/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/WithholdingTax/WithholdingTaxType/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/WithholdingTax/WithholdingTaxAmount/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentStatus/InvoiceStatus/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Hash/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/InvoiceDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/InvoiceType/");
        // SpecialRegimes / SelfBillingIndicator
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/SpecialRegimes/SelfBillingIndicator/");
        // Tax exemption codes for all three document kinds are listed at the end, after the
        // withholding tax paths.
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/SpecialRegimes/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/SpecialRegimes/SelfBillingIndicator/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/SpecialRegimes/CashVATSchemeIndicator/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/SystemEntryDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/CustomerID/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/OrderReferences/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/OrderReferences/OriginatingON/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/OrderReferences/OrderDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Quantity/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/TaxBase/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/TaxPointDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/References/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/References/Reference/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/DebitAmount/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/CreditAmount/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Tax/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Tax/TaxType/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Tax/TaxCountryRegion/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Tax/TaxCode/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Tax/TaxPercentage/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/Tax/TaxAmount/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentTotals/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentTotals/TaxPayable/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentTotals/NetTotal/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/DocumentTotals/GrossTotal/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/");
        // Working Documents
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/NumberOfEntries/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/TotalDebit/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/TotalCredit/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/ATCUD/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentNumber/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentStatus/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentStatus/WorkStatus/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentStatus/WorkStatusDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Hash/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/WorkDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/WorkType/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/EACCode/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/SystemEntryDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/CustomerID/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/OrderReferences/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/OrderReferences/OriginatingON/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/OrderReferences/OrderDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Quantity/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/TaxBase/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/TaxPointDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/References/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/References/Reference/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/DebitAmount/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/CreditAmount/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Tax/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Tax/TaxType/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Tax/TaxCountryRegion/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Tax/TaxCode/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Tax/TaxPercentage/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/Tax/TaxAmount/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentTotals/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentTotals/TaxPayable/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentTotals/NetTotal/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/DocumentTotals/GrossTotal/");
        // Payments
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/NumberOfEntries/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/TotalDebit/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/TotalCredit/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/ATCUD/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/PaymentRefNo/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/TransactionDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/PaymentType/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/DocumentStatus/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/DocumentStatus/PaymentStatus/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/DocumentStatus/PaymentStatusDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/SystemEntryDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/CustomerID/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/SourceDocumentID/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/SourceDocumentID/OriginatingON/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/SourceDocumentID/InvoiceDate/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/SettlementAmount/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/DebitAmount/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/CreditAmount/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/Tax/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/Tax/TaxType/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/Tax/TaxCountryRegion/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/Tax/TaxCode/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/Tax/TaxPercentage/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/Tax/TaxAmount/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/DocumentTotals/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/DocumentTotals/TaxPayable/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/DocumentTotals/NetTotal/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/DocumentTotals/GrossTotal/");
        // Withholding Tax branch
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/WithholdingTax/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/WithholdingTax/WithholdingTaxType/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/WithholdingTax/WithholdingTaxAmount/");
        // exemption code
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/SalesInvoices/Invoice/Line/TaxExemptionCode/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/WorkingDocuments/WorkDocument/Line/TaxExemptionCode/");
        ELEMENT_PATHS.add("AuditFile/SourceDocuments/Payments/Payment/Line/TaxExemptionCode/");

        // General document sections names, used for <tag>\n synthesis
        ELEMENT_NAMES.add("AuditFile");
        // These are bare local names, not paths, so a Line or Tax element gets its line break in
        // any section.
        ELEMENT_NAMES.add("Header");
        ELEMENT_NAMES.add("Customer");
        ELEMENT_NAMES.add("SourceDocuments");
        ELEMENT_NAMES.add("SalesInvoices");
        ELEMENT_NAMES.add("Invoice");
        ELEMENT_NAMES.add("Line");
        ELEMENT_NAMES.add("Tax");
        ELEMENT_NAMES.add("DocumentTotals");
        ELEMENT_NAMES.add("DocumentStatus");
        ELEMENT_NAMES.add("OrderReferences");
        ELEMENT_NAMES.add("SpecialRegimes");
        ELEMENT_NAMES.add("WorkingDocuments");
        ELEMENT_NAMES.add("WorkDocument");
        ELEMENT_NAMES.add("Payments");
        ELEMENT_NAMES.add("Payment");
        ELEMENT_NAMES.add("References");
    }
}
