/*
 * Pops two numbers and pushes Math.atan2(args[0], args[1]) as a Double, which is an angle in
 * radians between -π and π.
 */
package unnamed;

final
class Atan2Op
    implements Operator
{
    private ParseHandler context;


    Atan2Op( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
        throws LexicalError
    {
        double[] args = handler.popNumbers( 2 );
    
        handler.operands.push( new Double( Math.atan2( args[0],
						       args[1] ) ) );
    }
}
