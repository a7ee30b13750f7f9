package unnamed;

import java.util.Map;

/**
 * Handler for gross invoice amount data.
 */
final class GrossTotalHandler extends RecordHandler {
  
  private InvoiceRouter owner;
  
  GrossTotalHandler(InvoiceRouter owner) {
    this.owner = owner;
  }

  /**
   * Adds invoice's gross total data to the corresponding instance data object.
   * @param grossTotalData : new gross total data.
   * @param clientTaxIds : hash map associating customer data with customer ID.
   */
  @Override
  public final void apply(final StringBuilder grossTotalData, 
      final Map clientTaxIds) {
    
    // Kept as the element's text. No number parsing happens here, so the value keeps the file's
    // format.
    this.owner.getInvoiceData().setGrossTotal(grossTotalData.toString());
  }
}
