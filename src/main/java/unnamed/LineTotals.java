package unnamed;

/**
 * Totais de uma linha resumida: base tributável total e imposto total,
 * ambos o valor unitário multiplicado pela quantidade da linha.
 */
final class LineTotals {

    private LineTotals() {
    }

    /**
     * @param taxBase base tributável unitária (TaxBase)
     * @param quantity quantidade da linha
     * @return TotalTaxBase = TaxBase x Quantity
     */
    static String taxBase(String taxBase, String quantity) {
        return DocumentTotals.multiplyAmount(taxBase, quantity);
    }

    /**
     * @param taxAmount montante do imposto unitário (TaxAmount)
     * @param quantity quantidade da linha
     * @return TotalTaxAmount = TaxAmount x Quantity, ou "0" se o imposto for zero
     */
    static String taxAmount(String taxAmount, String quantity) {
        return DocumentTotals.multiplyAmountOrZero(taxAmount, quantity);
    }
}
