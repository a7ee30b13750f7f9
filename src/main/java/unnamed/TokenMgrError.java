package unnamed;

/* thrown by the CharTokenManager when the program text holds a character no token starts with */
public class TokenMgrError
    extends Error
{
    /* the reasons */
    static final int LEXICAL_ERROR = 0;
    static final int INVALID_LEXICAL_STATE = 2;

    int errorCode;


    public TokenMgrError( String message, int reason )
    {
        super( message );
        errorCode = reason;
    }


    public TokenMgrError( boolean EOFSeen, int lexState, int errorLine, int errorColumn,
                          String errorAfter, char curChar, int reason )
    {
        this( "Lexical error at line " + errorLine + ", column " + errorColumn + ".  Encountered: "
              + "\"" + curChar + "\" (" + (int)curChar + ")" + ( EOFSeen ? " at end of input, " : ", " )
              + "after : \"" + errorAfter + "\"",
              reason );
    }
}
