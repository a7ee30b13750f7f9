package unnamed;

import java.util.Comparator;

/**
 * Matches when the text of the second object contains the text of the first, ignoring case.
 */
final class ContainsComparator implements Comparator {

    /**
     * Compare strings for "locale based" search
     *
     * @param obj1, the keyword used in the search criteria
     * @param obj2, the objet to be compared
     * 
     * @return int, 0 if keyword was found, -1 otherwise.
     */
    @Override
    public final int compare(Object obj1, Object obj2) {

        // A null on either side never matches.
        if(obj1 == null || obj2 == null) {
            return -1;
        }

        String s1 = obj1.toString().toLowerCase();
        String s2 = obj2.toString().toLowerCase();

        // Returns 0 when s2 contains s1; an empty keyword matches everything. It never returns a
        // positive value, so it is a match test, not an ordering.
        if(s2.indexOf(s1) >= 0) {
            return 0;
        }
        else {
            return -1;
        }

    }
}
