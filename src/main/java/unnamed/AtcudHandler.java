package unnamed;

import java.util.Map;

/**
 * Handler for atcud data.
 */
final class AtcudHandler extends RecordHandler {
  
  private InvoiceRouter owner;
  
  AtcudHandler(InvoiceRouter owner) {
    this.owner = owner;
  }

  /**
   * Adds atcud data to the corresponding instance data object.
   * @param atcudData : new atcud data.
   * @param clientTaxIds : hash map associating customer data with customer ID.
   */
  @Override
  public final void apply(final StringBuilder atcudData, 
      final Map clientTaxIds) {
    
    // The owner's invoice data must be set before routing, or this throws. The customer map is not
    // used here.
    this.owner.getInvoiceData().setAtcud(atcudData.toString());
  }
}
