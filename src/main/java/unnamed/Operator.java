package unnamed;

/* an operator of the stack interpreter, registered under its name in the ParseHandler */
interface Operator
{
    void execute( ParseHandler handler )
        throws LexicalError;
}
