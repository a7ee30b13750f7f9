package unnamed;

import java.io.File;

/** 
 * A filename filter that allows specifying a wildcard matching pattern.
 * Basic regex matching.
 */
public final class WildcardFileFilter extends PatternFilenameFilter {

    // ========================================================================
    //  Attributes
    // ========================================================================
    
    /** Wildcard pattern as given. */
    private String pattern2 = null;
    
    
    // ========================================================================
    //  Constructors
    // ========================================================================
    
    /**
     * Constructor.
     */
    private WildcardFileFilter(final String pPattern) {
        pattern2 = pPattern;

        String newPattern;

        // Dots are escaped first; doing it after the "*" step would also escape the dots of the
        // inserted ".*".
        newPattern = TextUtils.replace(pPattern, ".", "\\.");
        // "*.txt" ends up as ".*\.txt".
        newPattern = TextUtils.replace(newPattern, "*", ".*");
        // "?" becomes ".?", so it also matches no character at all.
        newPattern = TextUtils.replace(newPattern, "?", ".?");

        pattern = new RegexMatcher(newPattern, 1);
    }
    
    
    // ========================================================================
    //  Override Methods
    // ========================================================================
    
    /** 
     * To String.
     */
    @Override
    public final String toString() {
        // Returns the wildcard as given, not the derived regex.
        return pattern2;
    }
    

    // ========================================================================
    //  Main Method
    // ========================================================================
    
    /**
     * Lists the files of a directory that match a pattern.
     * 
     * @param args Argumentos da linha de comandos.
     */
    public static void main(final String[] args) {
        // Expects the directory as first and the wildcard as second argument.
        String dir = args[0];
        String pat = args[1];

        File pDir = new File(dir);

        try {
            // File.list returns null when dir is not a directory or cannot be read; the loop then
            // throws and the exception is printed below.
            String[] files = 
                    pDir.list(new WildcardFileFilter(pat));

            System.out.println("PROCESSING DIR: " + pDir);
            
            for (int i = 0; i < files.length; i++) {
                String file = files[i];

                System.out.println("FILE: " + file);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
