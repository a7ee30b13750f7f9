/*
 * Pops a flag name and a Boolean; true sets the named flag on the canvas, and false removes it
 * from the canvas's flags.
 */
package unnamed;

final
class SetNamedFlag
    implements Operator
{
    private ParseHandler context;


    SetNamedFlag( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler context )
        throws LexicalError
    {
        Object[] args = context.popValues( 2 );
	
        // Both values are popped before these checks, so a type error leaves them off the stack.
        if( ( args[0] instanceof String ) == false ) {
            throw new LexicalError( "wrong arguments" );
        }
        if( ( args[1] instanceof Boolean ) == false ) {
            throw new LexicalError( "wrong arguments" );
        }
        if( ( (Boolean)args[1] ).booleanValue() ) {
            context.canvas.setFlag( (String)args[0] );
        } else {
            context.canvas.flags.remove( args[0] );
        }
    }
}
