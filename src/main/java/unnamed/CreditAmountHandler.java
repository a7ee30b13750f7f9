package unnamed;

import java.util.Map;

/**
 * Handler for line credit amount data.
 */
final class CreditAmountHandler extends RecordHandler {
  
  private InvoiceRouter owner;
  
  CreditAmountHandler(InvoiceRouter owner) {
    this.owner = owner;
  }

  /**
   * Sets the credit amount and the credit indicator on the current invoice line.
   * @param creditAmountData : new credit amount data.
   * @param clientTaxIds : hash map associating customer data with customer ID.
   */
  @Override
  public final void apply(final StringBuilder creditAmountData, 
      final Map clientTaxIds) {
    
    // The amount and indicator are set together. A later DebitAmount on the same line replaces
    // both, so the last element read wins.
    this.owner.getCurrentInvoice().setAmount(creditAmountData.toString());
    this.owner.getCurrentInvoice().setDebitCreditIndicator("C");
  }
}
