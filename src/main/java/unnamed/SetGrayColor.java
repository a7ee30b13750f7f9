/*
 * Pops a gray level, clamps it to 0..1, and sets the canvas paint to that value in all three
 * channels.
 */
package unnamed;

import java.awt.Color;

final
class SetGrayColor
    implements Operator
{
    private ParseHandler context;


    SetGrayColor( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
        throws LexicalError
    {	
	double[] col = handler.popNumbers( 1 );
	// Color's float constructor rejects values outside 0..1, so 1.5 becomes white.
	col[0] = Math.max( 0.0, Math.min( 1.0, col[0] ) );
	

	handler.canvas.graphics.setPaint( new Color( (float)col[0],
                                                     (float)col[0],
                                                     (float)col[0] ) );
    }
}
