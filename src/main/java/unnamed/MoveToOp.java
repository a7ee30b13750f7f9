/*
 * Pops two numbers and passes them, in popNumbers order, to the canvas's moveTo.
 */
package unnamed;

final
class MoveToOp
    implements Operator
{
    private ParseHandler context;


    MoveToOp( ParseHandler handler )
    {
    }

    public final
    void execute( ParseHandler handler )
	throws LexicalError
    {
	double[] p;
    
	p = handler.popNumbers( 2 );
	handler.canvas.moveTo( p[0], p[1] );
    }
}
