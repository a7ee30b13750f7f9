/*
 * Holds a status and its date as plain strings, both null until set. DocumentStatus extends it,
 * and Invoice reads and writes these values.
 */
package unnamed;

class StatusBase {
    private String status;
    private String statusDate;
    private Invoice invoice;

    StatusBase(Invoice invoice) {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }
}
