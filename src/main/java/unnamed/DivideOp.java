/*
 * Pops two numbers and pushes args[0] / args[1]; as double division, a zero divisor gives infinity
 * or NaN.
 */
package unnamed;

final
class DivideOp
    implements Operator
{
    private ParseHandler context;


    DivideOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
        throws LexicalError
    {
        double[] args = handler.popNumbers( 2 );

        handler.operands.push( new Double(	args[0] / args[1] ) );
    }
}
