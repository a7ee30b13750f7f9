/*
 * Checks the year of a date for validation. isYearInList matches the year against an allowed list.
 * checkDate rejects years before 2014, and rejects dates past a cutoff for versions SaftVersion
 * counts as older.
 */
package unnamed;

import java.text.ParseException;
import java.util.Date;

import org.xml.sax.SAXException;

public abstract class DateValidator {

    /**
     * An empty or fully non-matching array returns false.
     */
    public static final boolean isYearInList(Date date, int[] allowed) {
        for (int i : allowed) {
            if (i == DateUtils.getYear(date)) {
                return true;
            }
        }
        return false;
    }

    public static final void checkDate(Date date, String version) throws SAXException {
        int year = DateUtils.getYear(date);
        if (year < 2014) {
            Object[] fillers = new Object[1];
            fillers[0] = Integer.valueOf(2014);
            throw new ValidationException2(Messages.MINIMUM_YEAR_ERROR.format(fillers));
        }
        try {
            if (SaftVersion.isOlderVersionCode(version)) {
                if (SaftFileReader.isAfterCutoff(date)) {
                    Object[] fillers = new Object[1];
                    fillers[0] = version;
                    throw new ValidationException2(Messages.EXCEPTION_LIST_EXPIRED.format(fillers));
                }
            }
        } catch (ParseException e) {
            throw new SAXException(e);
        }
    }

} // End DateValidator
