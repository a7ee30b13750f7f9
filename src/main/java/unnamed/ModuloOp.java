/*
 * Pops two numbers, truncates both to int and pushes the Integer remainder, so 7.9 and 2.5 give 7
 * % 2 = 1.
 */
package unnamed;

final
class ModuloOp
    implements Operator
{
    private ParseHandler context;


    ModuloOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
        throws LexicalError
    {
        double[] args = handler.popNumbers( 2 );

        handler.operands.push( (int)args[0] % (int)args[1] );
    }
}
