package unnamed;

import java.util.Map;

/**
 * Handler for line debit amount data.
 */
final class DebitAmountHandler extends RecordHandler {
  
  private InvoiceRouter owner;
  
  DebitAmountHandler(InvoiceRouter owner) {
    this.owner = owner;
  }

  /**
   * Sets the debit amount and the debit indicator on the current invoice line.
   * @param debitAmountData : new debit amount data.
   * @param clientTaxIds : hash map associating customer data with customer ID.
   */
  @Override
  public final void apply(final StringBuilder debitAmountData, 
      final Map clientTaxIds) {

    // The amount and indicator are set together. A later CreditAmount on the same line replaces
    // both, so the last element read wins.
    this.owner.getCurrentInvoice().setAmount(debitAmountData.toString());
    this.owner.getCurrentInvoice().setDebitCreditIndicator("D");
  }
}
