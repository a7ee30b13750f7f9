package unnamed;

import java.util.Map;

/**
 * Handler for cash VAT scheme data.
 */
final class CashVatSchemeHandler extends RecordHandler {
  
  private InvoiceRouter owner;
  
  CashVatSchemeHandler(InvoiceRouter owner) {
    this.owner = owner;
  }

  /**
   * Adds cash VAT scheme data to the corresponding instance data object.
   * @param vatSchemeData : new cash VAT scheme data.
   * @param clientTaxIds : hash map associating customer data with customer ID.
   */
  @Override
  public final void apply(final StringBuilder vatSchemeData, 
      final Map clientTaxIds) {

    // Stored as the received text, unchecked. The invoice data must be set on the router first.
    this.owner.getInvoiceData().setCashVatSchemeIndicator(vatSchemeData.toString());
  }
}
