/*
 * Pops one number and pushes its negation as a Double, so 0.0 becomes -0.0.
 */
package unnamed;

final
class NegateOp
    implements Operator
{
    private ParseHandler context;


    NegateOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
        throws LexicalError
    {
        double[] args = handler.popNumbers( 1 );
	
        handler.operands.push( new Double( -args[0] ) );
    }
}
