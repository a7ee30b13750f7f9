/*
 * Routes the text collected for an element path to the handler for that path, and each handler
 * writes it into the parser's current payment objects. The constructor fills a HashMap with one
 * handler per full path string. dispatch looks up the exact path and passes the text and a lookup
 * map to that handler. Handlers read the current Payment, PaymentLine and SourceDocumentId back
 * through the getters, so the caller must install each one with its setter before a path that uses
 * it is dispatched. flushRecord then merges the finished PaymentLine into the Payment.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AuditFileParser
{
    /**
     * Package-private, so handlers can read it directly as CustomerIdHandler2 does; getWriter
     * returns the same object.
     */
    Payment writer;
    private PaymentLine record;
    private WithholdingTax context;
    /**
     * Current source-document reference: the OriginatingON and InvoiceDate handlers fill it, and
     * the SourceDocumentID handler appends it to the record's list.
     */
    private SourceDocumentId cursor;
    private Map handlers;

    public AuditFileParser()
    {
        // Keys must equal the string given to dispatch exactly, trailing slash included, and a
        // second put with the same key would replace the first handler.
        handlers = new HashMap();
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/PaymentRefNo/", new PaymentRefNoHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/ATCUD/", new AtcudHandler2(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/TransactionDate/", new LiteralWriter(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/PaymentType/", new PaymentTypeHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/CustomerTaxIDNumber/", new CustomerTaxIdHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/CustomerTaxIDCountry/", new CustomerTaxCountryHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/DocumentStatus/PaymentStatusDate/", new PaymentStatusDateHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/DocumentStatus/PaymentStatus/", new PaymentStatusHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/SystemEntryDate/", new SystemEntryDateHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/CustomerID/", new CustomerIdHandler2(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/SourceDocumentID/", new SourceDocumentIdHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/SourceDocumentID/OriginatingON/", new OriginatingOnHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/SourceDocumentID/InvoiceDate/", new InvoiceDateHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/SettlementAmount/", new SettlementAmountHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/DebitCreditIndicator/", new DebitCreditIndicatorHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/Amount/", new AmountHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/Tax/TaxType/", new ElementStarter(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/Tax/TaxCountryRegion/", new TaxCountryRegionHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/Tax/TaxPercentage/", new AttributeValueWriter(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/Tax/TaxCode/", new TaxCodeHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/Tax/TaxAmount/", new TaxAmountHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/TaxExemptionCode/", new SimpleValueWriter(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/DocumentTotals/TaxPayable/", new CharacterDataWriter(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/DocumentTotals/NetTotal/", new NetTotalHandler(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/DocumentTotals/GrossTotal/", new GrossTotalHandler2(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/WithholdingTax/", new ListItemAdder(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/WithholdingTax/WithholdingTaxAmount/", new SegmentWriter(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/WithholdingTax/WithholdingTaxType/", new TextWriter(this, (byte)0));
        // CreditAmount and DebitAmount both set the line amount and also force the indicator to C
        // or D, which overrides a DebitCreditIndicator value dispatched earlier for the same line.
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/CreditAmount/", new CreditAmountHandler2(this, (byte)0));
        handlers.put("AuditFile/SourceDocuments/Payments/Payment/Line/DebitAmount/", new DebitAmountHandler2(this, (byte)0));
    }

    public final void dispatch(String s, StringBuilder stringbuilder, Map map)
    {
        PaymentHandler paymenthandler;
        // A path with no entry returns without effect, so elements that have no handler are
        // skipped; the map reaches the handler unchanged.
        if ((paymenthandler = (PaymentHandler)handlers.get(s)) != null)
            paymenthandler.apply(stringbuilder, map);
    }

    /**
     * Merges record into the payment's LinkedHashMap of line summaries, keyed by record.hash(). A
     * new key stores record itself, not a copy, so later changes to record also change that entry.
     * A known key adds record into the line already stored under it. For example, two lines with
     * equal hash() values leave one entry, the first line, with the second added into it, and that
     * entry keeps its first-insertion position.
     */
    public final void flushRecord()
    {
        Integer integer = record.hash();
        LinkedHashMap linkedhashmap;
        if ((linkedhashmap = writer.getLineSummaries()).containsKey(integer))
        {
            PaymentLine paymentline = (PaymentLine)linkedhashmap.get(integer);
            paymentline.add(record);
            return;
        } else
        {
            linkedhashmap.put(integer, record);
            return;
        }
    }

    /**
     * Uses the collected text as a key into map of CustomerData, and a null or empty map or a
     * missing key leaves the payment unchanged. A non-null tax id and a non-null tax-id country
     * are applied independently, so an entry with only a country keeps the existing tax id.
     */
    private void applyMapping(StringBuilder stringbuilder, Map map)
    {
        String s = stringbuilder.toString();
        Payment payment = writer;
        CustomerData fieldmapping;
        if (map != null && !map.isEmpty() && (fieldmapping = (CustomerData)map.get(s)) != null)
        {
            String taxId = fieldmapping.getTaxId();
            String taxIdCountry = fieldmapping.getTaxIdCountry();
            if (taxId != null)
                payment.setCustomerTaxId(taxId);
            if (taxIdCountry != null)
                payment.setCustomerTaxIdCountry(taxIdCountry);
        }
    }

    public final WithholdingTax getContext()
    {
        return context;
    }

    public final void setContext(WithholdingTax withholdingtax)
    {
        context = withholdingtax;
    }

    public final Payment getWriter()
    {
        return writer;
    }

    public final void setWriter(Payment payment)
    {
        writer = payment;
    }

    public final PaymentLine getRecord()
    {
        return record;
    }

    public final void setRecord(PaymentLine paymentline)
    {
        record = paymentline;
    }

    public final SourceDocumentId getCursor()
    {
        return cursor;
    }

    public final void setCursor(SourceDocumentId sourcedocumentid)
    {
        cursor = sourcedocumentid;
    }

}
