package unnamed;

/**
 * Splits an OID in its dotted text form ("1.2.840.113549") into its numbers, one token at a time.
 */
public class OidTokenizer {

    private String oid;
    private int index;

    public OidTokenizer(String oid) {
        this.oid = oid;
        this.index = 0;
    }

    public boolean hasMoreTokens() {
        return index != -1;
    }

    /**
     * @return the next number as text, or null when there are no more
     */
    public String nextToken() {
        if (index == -1) {
            return null;
        }

        String token;
        int end = oid.indexOf('.', index);

        if (end == -1) {
            token = oid.substring(index);
            index = -1;
            return token;
        }

        token = oid.substring(index, end);
        index = end + 1;
        return token;
    }
}
