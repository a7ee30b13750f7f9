/*
 * Pops one number and pushes its square root as a Double; a negative input gives NaN rather than
 * an error.
 */
package unnamed;

final
class SqrtOp
    implements Operator
{
    private ParseHandler context;


    SqrtOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
        throws LexicalError
    {
        double[] args = handler.popNumbers( 1 );
    
        handler.operands.push( new Double( Math.sqrt( args[0] ) ) );
    }
}
