package unnamed;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;

/* the surface the stack interpreter draws on: the current path and the
   caller's Graphics2D (whose paint the colour operators set);
   lineTo draws the segment from the current point with the current paint */
public final
class DrawingCanvas
{
    public final Graphics2D  graphics;
    public final GeneralPath path = new GeneralPath();
    public final Set         flags = new HashSet();


    public DrawingCanvas( Graphics2D graphics )
    {
        this.graphics = graphics;
    }


    public final
    void moveTo( double x, double y )
    {
        path.moveTo( (float)x, (float)y );
    }


    public final
    void lineTo( double x, double y )
        throws LexicalError
    {
        Point2D current = path.getCurrentPoint();

        if( current == null ) {
            throw new LexicalError( "lineto without current point" );
        }
        path.lineTo( (float)x, (float)y );
        graphics.draw( new Line2D.Double( current.getX(), current.getY(), x, y ) );
    }


    public final
    void setFlag( String name )
    {
        flags.add( name );
    }
}
