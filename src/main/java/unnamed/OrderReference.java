/*
 * Carries an order's originatingOn value and order date as optional strings and reports which are
 * set; empty and null both count as absent. InvoiceLine skips instances with neither field set
 * when hashing and writing XML.
 */
package unnamed;

import java.io.Serializable;

public final class OrderReference implements Serializable {
    private static final long serialVersionUID = -2596737506028803991L;
    private String originatingOn;
    private String orderDate;

    public OrderReference() {
        this.originatingOn = "";
        this.orderDate = "";
    }

    public final boolean hasAny() {
        return this.hasOriginatingOn()
                || this.hasOrderDate();
    }

    public final boolean hasOriginatingOn() {
        return this.originatingOn != null && !this.originatingOn.isEmpty();
    }

    public final boolean hasOrderDate() {
        return this.orderDate != null && !this.orderDate.isEmpty();
    }

    public final String getOriginatingOn() {
        return this.originatingOn;
    }

    public final void setOriginatingOn(String originatingOn) {
        this.originatingOn = originatingOn;
    }

    public final String getOrderDate() {
        return this.orderDate;
    }

    public final void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * Includes only non-empty fields, so an instance with neither set hashes to 1. With only
     * originatingOn "X" the hash is 31 + 88 = 119, the same as with only orderDate "X".
     */
    @Override
    public final int hashCode() {
        int result = 1;
        if (this.hasOriginatingOn()) {
            result = 31 * result + ((this.originatingOn != null) ? this.originatingOn.hashCode() : 0);
        }
        if (this.hasOrderDate()) {
            result = 31 * result + ((this.orderDate != null) ? this.orderDate.hashCode() : 0);
        }
        return result;

    }
}
