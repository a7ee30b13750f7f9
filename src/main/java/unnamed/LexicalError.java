package unnamed;

/* error raised by the stack interpreter and its operators
   (stack underflow, wrong arguments, ...) */
public class LexicalError
    extends Exception
{
    public LexicalError( String message )
    {
        super( message );
    }
}
