/*
 * Pops two numbers and passes them, in popNumbers order, to the canvas's lineTo.
 */
package unnamed;

final
class LineToOp
    implements Operator
{
    private ParseHandler context;


    LineToOp( ParseHandler handler )
    {
    }

    public final
    void execute( ParseHandler handler )
	throws LexicalError
    {
	double[] p;
    
	p = handler.popNumbers( 2 );
	handler.canvas.lineTo( p[0], p[1] );
    }

}
