package unnamed;

import java.util.Map;

/**
 * Handler for customer ID.
 */
final class CustomerIdHandler extends RecordHandler {
  
  private InvoiceRouter owner;
  
  CustomerIdHandler(InvoiceRouter owner) {
    this.owner = owner;
  }

  /**
   * Adds customer tax ID to the corresponding instance data object.
   * @param clientId : customer ID to check.
   * @param clientTaxIds : hash map associating customer data with customer ID.
   */
  @Override
  public final void apply(final StringBuilder clientId, 
      final Map clientTaxIds) {
    
    final String customerId = clientId.toString();
    // Reads the router's field directly. Invoice data must be set before the CustomerID element is
    // routed.
    final Invoice instance = this.owner.invoiceData;
    final CustomerData lastClient;
    
    // A null or empty map, or an unknown ID, leaves the invoice unchanged.
    if ((clientTaxIds != null) && (! clientTaxIds.isEmpty()) &&
        ((lastClient = (CustomerData) clientTaxIds.get(customerId))
            != null)) {
      
      final String taxRegNr = lastClient.getTaxId();
      final String taxCountryReg = lastClient.getTaxIdCountry();
      
      // Null fields are skipped, so they never overwrite tax data already on the invoice.
      if (taxRegNr != null) {
        
        instance.setCustomerTaxId(taxRegNr);
      }
      if (taxCountryReg != null) {
        
        instance.setCustomerTaxIdCountry(taxCountryReg);
      }
    }
  }
}
