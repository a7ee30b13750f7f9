package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StackInterpreterTest
{
    private BufferedImage image = new BufferedImage( 20, 20, BufferedImage.TYPE_INT_RGB );
    private ParseHandler handler = new ParseHandler( image.createGraphics() );

    private List run( String program )
        throws Exception
    {
        new ValueParser( new ByteArrayInputStream( program.getBytes( "UTF-8" ) ) ).parse( handler );
        return handler.operands;
    }

    @Test
    public void runsProgramOnStackAndGraphics()
        throws Exception
    {
        List stack = run( "/sq {dup mul} def 3 4 add sq\n"
                          + "1 0 0 setrgbcolor 0 0 moveto 10 10 lineto" );

        assertEquals( Arrays.asList( 49.0 ), stack );
        assertEquals( new Point2D.Float( 10, 10 ), handler.canvas.path.getCurrentPoint() );
        assertEquals( Color.RED, handler.canvas.graphics.getPaint() );
        assertEquals( Color.RED.getRGB(), image.getRGB( 5, 5 ) );
    }

    @Test
    public void stackOperatorsCountFromTheTop()
        throws Exception
    {
        assertEquals( Arrays.asList( 3, 1, 2 ), run( "1 2 3 3 1 roll" ) );
        handler.operands.clear();
        assertEquals( Arrays.asList( 2, 3, 1 ), run( "1 2 3 3 -1 roll" ) );
        handler.operands.clear();
        assertEquals( Arrays.asList( 1, 2, 3, 3, 2 ), run( "1 2 3 0 index 2 index" ) );
        handler.operands.clear();
        assertEquals( Arrays.asList( 2, 5, 6, 5, 6 ), run( "1 2 exch pop 5 6 2 copy" ) );
        handler.operands.clear();
        assertEquals( Arrays.asList( 9 ), run( "9 mark 1 2 cleartomark" ) );
    }

    @Test
    public void arithmeticAndNumberTokens()
        throws Exception
    {
        assertEquals( Arrays.asList( 11.0, 1, 1.0 ),
                      run( "% comment\n3 -2.5e1 add 0.5 mul neg 7 3 mod 90 sin" ) );
    }

    @Test
    public void namesProceduresAndArrays()
        throws Exception
    {
        /* a def in the user dictionary shadows an operator; //name is looked up at once; bind resolves names */
        List stack = run( "/add {sub} def 5 3 add /x 2 def {//x x} /y {x} bind [1 (s) {4}]" );

        assertEquals( 5, stack.size() );
        assertEquals( 2.0, stack.get( 0 ) );
        assertEquals( "{2 x}", stack.get( 1 ).toString() );
        assertEquals( "{2}", stack.get( 3 ).toString() );
        assertEquals( "{1 s {4}}", stack.get( 4 ).toString() );
        handler.operands.clear();
        stack = run( "{1 {2 3} 4} stopped" );
        assertEquals( "[1, {2 3}, 4, false]", stack.toString() );
    }

    @Test
    public void coloursAndFlags()
        throws Exception
    {
        run( "0.5 setgray" );
        assertEquals( new Color( 0.5f, 0.5f, 0.5f ), handler.canvas.graphics.getPaint() );
        run( "0 1 0 1.7 setcmykcolor" );
        assertEquals( new Color( 0, 0, 0 ), handler.canvas.graphics.getPaint() );
        run( "0 0.2 1 0.5 setcmykcolor" );
        assertEquals( new Color( 127, 76, 0 ), handler.canvas.graphics.getPaint() );
        run( "2 -1 0 setcolor (antialias) true setflag" );
        assertEquals( Color.RED, handler.canvas.graphics.getPaint() );
        assertTrue( handler.canvas.flags.contains( "antialias" ) );
    }

    @Test
    public void unknownNameIsAnError()
        throws Exception
    {
        try {
            run( "1 2 foo 3" );
            fail();
        } catch( IllegalStateException e ) {
            assertTrue( e.getMessage().endsWith( "foo" ) );
        }
    }

    @Test( timeout = 5000 )
    public void stackUnderflowIsAnError()
        throws Exception
    {
        try {
            handler.interpreter.execute( new Literal( "add", 0 ) );
            fail();
        } catch( LexicalError e ) {
            assertTrue( e.getMessage().startsWith( "stack underflow" ) );
        }
        /* through the parser, the error stops the program: the rest is skipped */
        assertEquals( Arrays.asList( 7 ), run( "7 add 8 9" ) );
    }
}
