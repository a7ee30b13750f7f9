package unnamed;

import java.util.Map;

/**
 * Handler for Economic Activity Classification Code (EAC) data.
 */
final class EacCodeHandler extends RecordHandler {
  
  private InvoiceRouter owner;
  
  EacCodeHandler(InvoiceRouter owner) {
    this.owner = owner;
  }

  /**
   * Adds EAC code to the corresponding instance data object.
   * @param eacData : new EAC code data.
   * @param clientTaxIds : hash map associating customer data with customer ID.
   */
  @Override
  public final void apply(final StringBuilder eacData, 
      final Map clientTaxIds) {
    
    // Stored as the received text. The router's invoice data must be set before this element is
    // routed.
    this.owner.getInvoiceData().setEacCode(eacData.toString());
  }
}
