/*
 * Sorts order references by their originating-on text followed by order date, joined into one
 * string and compared character by character; a null from either getter throws.
 */
package unnamed;

import java.util.Comparator;

final class LineComparator implements Comparator {

    private Invoice invoice;

    LineComparator(Invoice invoice) {
    }

    private static int compareLines(OrderReference orderRef1, OrderReference orderRef2) {
        return
                orderRef1.getOriginatingOn().concat(orderRef1.getOrderDate()).
                        compareTo(
                                orderRef2.getOriginatingOn().concat(orderRef2.getOrderDate()));
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        return compareLines((OrderReference)obj1, (OrderReference)obj2);
    }
}
