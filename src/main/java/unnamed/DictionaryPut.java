/*
 * Pops a type-1 literal and a value, then stores the value under the literal's value in the
 * topmost dictionary without popping it, replacing any existing entry.
 */
package unnamed;

import java.util.EmptyStackException;
import java.util.HashMap;

final
class DictionaryPut
    implements Operator
{
    private ParseHandler context;


    DictionaryPut( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler context )
        throws LexicalError
    {
        Literal key;

        Object[] args = context.popValues( 2 );

        if( ( args[0] instanceof Literal ) == false ) {
                throw new LexicalError( "wrong arguments" );
        }
        key = (Literal)args[0];
	if( key.type != 1 ) {
                throw new LexicalError( "wrong arguments" );
        }
        try {
            ((HashMap)context.dictionaries.peek()).put( key.value, args[1] );
        } catch( EmptyStackException e ) {
            // An empty dictionary stack surfaces as a LexicalError.
            throw new LexicalError( e.toString() );
        }
    }
}
