/*
 * Pops an angle in degrees, converts it to radians via π/180, and pushes its sine, so 90 gives
 * 1.0.
 */
package unnamed;

final
class SineDegOp
    implements Operator
{
    private ParseHandler context;


    SineDegOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
        throws LexicalError
    {
        double[] args = handler.popNumbers( 1 );
	
	handler.operands.push( new Double( Math.sin( (args[0] * 3.141592653589793/180.0) ) ) );
    }
}
