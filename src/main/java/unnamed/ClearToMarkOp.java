/*
 * Pops operands until it removes a mark, which is a Literal of type 3 like the one MarkOp pushes;
 * the mark itself is also discarded.
 */
package unnamed;

import java.util.EmptyStackException;

final
class ClearToMarkOp
    implements Operator
{
    private ParseHandler context;
	
	
    ClearToMarkOp( ParseHandler handler )
    {
    }
	
	
    public final
    void execute( ParseHandler context )
        throws LexicalError
    {
        Object	obj;
        boolean finished = false;
        
        while( finished == false ) {
            try {
                obj = context.operands.pop();
                		
                if( obj instanceof Literal ) {
                    if( ((Literal)obj).type == 3 ) {
                        finished = true;
                    }
                }
                
	    } catch( EmptyStackException e ) {
                // If there is no mark, the stack runs empty and the error is raised with every
                // item popped so far already gone.
                throw new LexicalError( e.toString() );
            }
        }
    }
}
