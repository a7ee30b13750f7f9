/*
 * Pops three RGB components, limits each to the range 0..1, and makes that colour the canvas
 * paint.
 */
package unnamed;

import java.awt.Color;

final
class SetRgbColorCopy
    implements Operator
{
    private ParseHandler context;


    SetRgbColorCopy( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler handler )
        throws LexicalError
    {	
        float[] rgb;
        double[] col = handler.popNumbers( 3 );

	rgb = new float[3];
	// Without the clamp, Color's float constructor would throw on a component such as 1.2 or -0.1.
	rgb[0] = (float)Math.max( (float)Math.min( col[0], 1.0f ), 0.0f );
	rgb[1] = (float)Math.max( (float)Math.min( col[1], 1.0f ), 0.0f );
	rgb[2] = (float)Math.max( (float)Math.min( col[2], 1.0f ), 0.0f );

	handler.canvas.graphics.setPaint( new Color( rgb[0], rgb[1], rgb[2]) );
    }
}
