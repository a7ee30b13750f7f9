package unnamed;

import java.awt.Graphics2D;
import java.util.HashMap;
import java.util.Stack;

/* the context of the stack interpreter: the operand stack, the dictionary stack,
   the name-to-operator table, the canvas and the consumer the ValueParser feeds */
public final
class ParseHandler
{
    public final Stack            operands = new Stack();
    public final Stack            dictionaries = new Stack();
    public final HashMap          operators = new HashMap();
    public final DrawingCanvas    canvas;
    public final StackInterpreter interpreter;
    public final TokenConsumer    consumer;

    private Object lastUnknown;


    public ParseHandler( Graphics2D graphics )
    {
        HashMap systemDict = new HashMap();

        systemDict.put( "true", Boolean.TRUE );
        systemDict.put( "false", Boolean.FALSE );
        dictionaries.push( systemDict );
        dictionaries.push( new HashMap() );

        operators.put( "add", new AddOp( this ) );
        operators.put( "sub", new SubtractOp( this ) );
        operators.put( "mul", new MultiplyOp( this ) );
        operators.put( "div", new DivideOp( this ) );
        operators.put( "mod", new ModuloOp( this ) );
        operators.put( "neg", new NegateOp( this ) );
        operators.put( "sqrt", new SqrtOp( this ) );
        operators.put( "sin", new SineDegOp( this ) );
        operators.put( "cos", new CosineDegOp( this ) );
        operators.put( "atan", new Atan2Op( this ) );
        operators.put( "dup", new DupOp( this ) );
        operators.put( "pop", new PopOp( this ) );
        operators.put( "exch", new SwapOp( this ) );
        operators.put( "copy", new CopyOp( this ) );
        operators.put( "index", new IndexOp( this ) );
        operators.put( "roll", new RollOp( this ) );
        operators.put( "mark", new MarkOp( this ) );
        operators.put( "cleartomark", new ClearToMarkOp( this ) );
        operators.put( "def", new DictionaryPut( this ) );
        operators.put( "stopped", new ExecuteComposite( this ) );
        operators.put( "bind", new ExpandComposite( this ) );
        operators.put( "moveto", new MoveToOp( this ) );
        operators.put( "lineto", new LineToOp( this ) );
        operators.put( "setgray", new SetGrayColor( this ) );
        operators.put( "setrgbcolor", new SetRgbColor( this ) );
        operators.put( "setcolor", new SetRgbColorCopy( this ) );
        operators.put( "setcmykcolor", new SetCmykColor( this ) );
        operators.put( "setflag", new SetNamedFlag( this ) );
        operators.put( "newpath", new NoOp( this ) );
        operators.put( "stroke", new NoOpSecond( this ) );

        canvas = new DrawingCanvas( graphics );
        interpreter = new StackInterpreter( this );
        consumer = new TokenConsumer() {
                public void accept( Object token )
                    throws LexicalError
                {
                    interpreter.execute( token );
                }
            };
    }


    /* the value bound to a name: the dictionaries from the top down, then the operators;
       null (and the name remembered) when the name is unknown */
    public final
    Object lookup( Object name )
    {
        int i;

        for( i=dictionaries.size()-1; i >= 0 ;i-- ) {
            HashMap dict = (HashMap)dictionaries.elementAt( i );
            if( dict.containsKey( name ) ) {
                return dict.get( name );
            }
        }
        if( operators.containsKey( name ) ) {
            return operators.get( name );
        }
        lastUnknown = name;
        return null;
    }


    public final
    String lastIdentifier()
    {
        return String.valueOf( lastUnknown );
    }


    /* pops n values, the deepest first */
    public final
    Object[] popValues( int n )
        throws LexicalError
    {
        Object[] values;
        int      i;

        if( n < 0 || operands.size() < n ) {
            throw new LexicalError( "stack underflow: " + n + " values needed, "
                                    + operands.size() + " on stack" );
        }
        values = new Object[n];
        for( i=n-1; i >= 0 ;i-- ) {
            values[i] = operands.pop();
        }
        return values;
    }


    /* pops n numbers, the deepest first */
    public final
    double[] popNumbers( int n )
        throws LexicalError
    {
        Object[] values = popValues( n );
        double[] numbers = new double[n];
        int      i;

        for( i=0; i < n ;i++ ) {
            if( ( values[i] instanceof Number ) == false ) {
                throw new LexicalError( "number expected, found " + values[i] );
            }
            numbers[i] = ((Number)values[i]).doubleValue();
        }
        return numbers;
    }


    /* ends an array: the values above the last array start become one composite literal */
    public final
    void endProcedure()
        throws LexicalError
    {
        Stack  collected = new Stack();
        Object obj;

        while( true ) {
            if( operands.isEmpty() ) {
                throw new LexicalError( "] without [" );
            }
            obj = operands.pop();
            if( ( obj instanceof Literal ) && ((Literal)obj).type == 7 ) {
                break;
            }
            collected.insertElementAt( obj, 0 );
        }
        operands.push( new Literal( collected, 2 ) );
    }
}
