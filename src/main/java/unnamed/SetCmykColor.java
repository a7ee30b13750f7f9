/*
 * Pops four CMYK components and turns each colour into an RGB channel as 255·(1 − colour − black),
 * clamped to 0..1 before scaling, then sets that colour as the canvas paint.
 */
package unnamed;

import java.awt.Color;

final
class SetCmykColor
implements Operator
{
    private ParseHandler context;

    SetCmykColor( ParseHandler handler )
    {
    }

    public final
    void execute( ParseHandler handler )
	throws LexicalError
    {	
	float[] cmyk;
	int r,g,b;

	double[] col = handler.popNumbers( 4 );
	
	cmyk = new float[4];
	cmyk[0] = (float)col[0];
	cmyk[1] = (float)col[1];
	cmyk[2] = (float)col[2];
	cmyk[3] = (float)col[3];
	
	// C 0.2 with K 0.1 gives 0.7, and 255·0.7 = 178.5 truncates to a red value of 178.
	r = (int)(255f * Math.min(1f, Math.max(0f, (1.0f - cmyk[0] - cmyk[3]))));
	g = (int)(255f * Math.min(1f, Math.max(0f, (1.0f - cmyk[1] - cmyk[3]))));
	b = (int)(255f * Math.min(1f, Math.max(0f, (1.0f - cmyk[2] - cmyk[3]))));
	handler.canvas.graphics.setPaint( new Color( r, g, b ) );
    }
}
