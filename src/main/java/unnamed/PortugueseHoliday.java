/*
 * Defines ten fixed Portuguese holidays as static instances, created once in the static block
 * under country code "PT". isHoliday matches the country code, the day and the zero-based month.
 * For years 2013 to 2015 it returns false on the dates of republicDay, allSaintsDay and
 * independenceDay. Those dates are found by comparing day and month with those instances, not by
 * object identity.
 */
package unnamed;

public class PortugueseHoliday extends Holiday {

    static Holiday newYear;
    static Holiday freedomDay;
    static Holiday workersDay;
    static Holiday portugalDay;
    static Holiday assumptionDay;
    static Holiday republicDay;
    static Holiday allSaintsDay;
    static Holiday independenceDay;
    static Holiday immaculateConception;
    static Holiday christmas;

    static {
        // Months are zero-based here, so 0 is January and christmas is (11, 25).
        newYear = new PortugueseHoliday("Ano Novo", 0, 1);
        freedomDay = new PortugueseHoliday("Dia da Liberdade", 3, 25);
        workersDay = new PortugueseHoliday("Dia do Trabalhador", 4, 1);
        portugalDay = new PortugueseHoliday("Dia de Portugal", 5, 10);
        assumptionDay = new PortugueseHoliday("Assunção da Virgem Santa Maria", 7, 15);
        republicDay = new PortugueseHoliday("Instituição da República", 9, 5);
        allSaintsDay = new PortugueseHoliday("Dia de Todos os Santos", 10, 1);
        independenceDay = new PortugueseHoliday("Restauração da Independência", 11, 1);
        immaculateConception = new PortugueseHoliday("Concepção Imaculada", 11, 8);
        christmas = new PortugueseHoliday("Natal", 11, 25);
    }

    private PortugueseHoliday(String name, int month, int day) {
        super("PT", name, month, day);        
    }

    /* (non-Javadoc)
     * @see unnamed.Holiday#isHoliday(java.lang.String, unnamed.MutableDate)
     */
    @Override
    public final boolean isHoliday(String countryCode, MutableDate compare) {
        // A null countryCode fails equals and so returns false.
        if (this.country.equals(countryCode)) {
            if (compare.getDay() == this.day && compare.getMonth() == this.month) {
                // these holidays were not observed from 2013 to 2015
                int year = compare.getYear();
                // Example: 5 October 2014 (month 9, day 5) matches republicDay and gives false;
                // the same date in 2016 gives true.
                if (year >= 2013 && year <= 2015) {
                    if (this.day == republicDay.getDay() && this.month == republicDay.getMonth()) {
                        return false;
                    } else if (this.day == allSaintsDay.getDay() && this.month == allSaintsDay.getMonth()) {
                        return false;
                    } else if (this.day == independenceDay.getDay() && this.month == independenceDay.getMonth()) {
                        return false;
                    }
                }
                return true; 
            }
        }
        return false;
    }

} // End PortugueseHoliday
