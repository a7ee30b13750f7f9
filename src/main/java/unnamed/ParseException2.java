package unnamed;

/* thrown by the ValueParser when the program text does not follow its grammar,
   or when the consumer refuses a value */
public class ParseException2
    extends Exception
{
    /* the last token read correctly, the token kinds expected after it and how kinds are shown */
    public Token   currentToken;
    public int[][] expectedTokenSequences;
    public String[] tokenImage;


    public ParseException2()
    {
        super();
    }


    public ParseException2( String message )
    {
        super( message );
    }


    public ParseException2( Token currentToken, int[][] expectedTokenSequences, String[] tokenImage )
    {
        super( message( currentToken, expectedTokenSequences, tokenImage ) );
        this.currentToken = currentToken;
        this.expectedTokenSequences = expectedTokenSequences;
        this.tokenImage = tokenImage;
    }


    private static String message( Token currentToken, int[][] expectedTokenSequences, String[] tokenImage )
    {
        StringBuffer buf = new StringBuffer();
        Token        tok = currentToken.next != null ? currentToken.next : currentToken;
        int          i;
        int          j;

        buf.append( "Encountered \"" );
        buf.append( tok.kind == 0 ? tokenImage[0] : tok.image );
        buf.append( "\" at line " ).append( tok.beginLine );
        buf.append( ", column " ).append( tok.beginColumn ).append( '.' );
        if( expectedTokenSequences.length > 0 ) {
            buf.append( " Was expecting one of:" );
            for( i=0; i < expectedTokenSequences.length ;i++ ) {
                for( j=0; j < expectedTokenSequences[i].length ;j++ ) {
                    buf.append( ' ' ).append( tokenImage[expectedTokenSequences[i][j]] );
                }
            }
        }
        return buf.toString();
    }
}
