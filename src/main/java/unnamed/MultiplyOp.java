/*
 * Pops two numbers and pushes their product as a Double, even for whole-number inputs.
 */
package unnamed;

final
class MultiplyOp
    implements Operator
{
    private ParseHandler context;


    MultiplyOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
        throws LexicalError
    {
        double[] args = handler.popNumbers( 2 );

        handler.operands.push( new Double(	args[0] * args[1] ) );
    }
}
