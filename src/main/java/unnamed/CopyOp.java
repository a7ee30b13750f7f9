/*
 * Handles two argument shapes: two literals of the same type are simply put back; otherwise the
 * second value is a count and the top count operands are pushed again in order.
 */
package unnamed;

final
class CopyOp
    implements Operator
{
    private ParseHandler context;


    CopyOp( ParseHandler handler )
    {
    }


    public final
    void execute( ParseHandler context )
	throws LexicalError
    {
	Object[] args = context.popValues( 2 );

	if( (args[0] instanceof Literal) && (args[1] instanceof Literal) ) {
	    if( ((Literal)args[0]).type != ((Literal)args[1]).type ) {
                throw new LexicalError( "copy operation failed because composite objects on stack are not of same type" );
	    }
                
	    context.operands.push( args[0] );
	    context.operands.push( args[1] );

	    return;
	}
        
        /* oops, not composite objects, so args[0]
           must contain the object and
           args.[1] the number of copies */
		
        context.operands.push( args[0] );

        // After args[0] goes back, elements size-num..size-1 are copied first and then pushed, so
        // a b with count 2 becomes a b a b, and count 0 adds nothing.
        if( args[1] instanceof Number ) {
	    int num = ((Number)args[1]).intValue();
	    int size = context.operands.size();
	    Object[] copy;
	    int i;
                
	    copy = new Object[num];
	    for( i=size-num; i<size ;i++ ) {
                try {
                    copy[i-size+num] = context.operands.elementAt( i );
		} catch (ArrayIndexOutOfBoundsException e) {
		    // If the count exceeds the stack size, the start index is negative and this becomes a
		    // LexicalError, with args[0] already pushed back.
		    throw new LexicalError( e.toString() );
                }
	    }
                
            for( i=0; i<num ;i++ ) {
                context.operands.push( copy[i] );
            }
        } else {
            throw new LexicalError( "I expect a number on stack, dude" );
        }
    }
}
