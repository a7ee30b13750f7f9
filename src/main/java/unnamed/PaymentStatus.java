/*
 * Holds a payment's status code and status date as text, both starting empty. The fields are
 * package-visible so that Payment.toXml can read them directly.
 */
package unnamed;

final class PaymentStatus
{

    PaymentStatus(Payment payment)
    {
        status = "";
        statusDate = "";
    }

    private String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public String getStatusDate()
    {
        return statusDate;
    }

    public void setStatusDate(String statusDate)
    {
        this.statusDate = statusDate;
    }

    String status;
    String statusDate;
    private Payment owner;
}
