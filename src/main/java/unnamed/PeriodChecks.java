/*
 * Period rules: any period before 2017, and 2017 with month below 7, is allowed. Later ones are
 * allowed only for versions not marked older. Years before 2014 are unsupported.
 */
package unnamed;

public final class PeriodChecks {

    public static final boolean isAllowedPeriod(int year, int month, SaftVersion version) {
        if (year < 2017) {
            return true;
        } else {
            if (year == 2017 && month < 7) {
                return true;
            } else {
                return version.isOlderVersion() == false;
            }
        }
    }
    
    public static final boolean isSupportedYear(int year) {
        if (year < 2014) {
            return false;
        }
        return true;
    }

} // PeriodChecks
