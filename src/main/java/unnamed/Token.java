package unnamed;

/* a token of the program text, as the CharTokenManager reads it */
public class Token
{
    /* the kind, one of the constants in ParserConstants */
    public int kind;

    public int beginLine;
    public int beginColumn;

    /* the text of the token */
    public String image;

    /* the token after this one, once read */
    public Token next;


    public String toString()
    {
        return image;
    }
}
