package unnamed;

/**
 * Dados de um cliente (MasterFiles/Customer) usados para preencher o NIF e o
 * país dos documentos que o referem.
 */
public final class CustomerData {

    private final String customerId;
    private String taxId;
    private String country;

    public CustomerData(String customerId) {
        this.customerId = customerId;
    }

    public final String getTaxId() {
        return taxId;
    }

    public final void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    public final String getTaxIdCountry() {
        return country;
    }

    public final void setCountry(String country) {
        this.country = country;
    }
}
