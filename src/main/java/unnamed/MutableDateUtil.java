/*
 * Subclass whose one private helper returns the current date's day of month.
 */
package unnamed;

import java.util.Calendar;

public final class MutableDateUtil extends MutableDate {
    private static int getWeekOfMonth() {
        final MutableDateUtil date = new MutableDateUtil();
        return date.getField(Calendar.DAY_OF_MONTH);
    }
}
