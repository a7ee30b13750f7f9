/*
 * Pops an angle in degrees, converts it to radians by multiplying by π/180, and pushes its cosine,
 * which is about 0.5 for 60.
 */
package unnamed;

final
class CosineDegOp
    implements Operator
{
    private ParseHandler context;


    CosineDegOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
        throws LexicalError
    {
        double[] args = handler.popNumbers( 1 );

	handler.operands.push( new Double( Math.cos( (args[0] * 3.141592653589793/180.0) ) ) );
    }
}
