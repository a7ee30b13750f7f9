/*
 * Runs tokens against the handler's operand stack in two modes. Type-6 literals are first replaced
 * by lookup. In normal mode, operators execute, non-literals are pushed, references are looked up
 * and run recursively, composites replay their elements, and type 4 starts collecting. While
 * collecting, tokens are stored in collected, with depth tracking nested 4/5 pairs, until the
 * matching type 5 pushes them as a type-2 composite and normal mode returns.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

public final
class StackInterpreter
{
    private static int 	STATE_NORMAL=0;
    private static int 	STATE_COLLECTING=1;
    private static int 	STATE_PROCEDURE=2;

    private ParseHandler context;
    private int mode;
    private Stack collected;
    /**
     * Counts unmatched nested type-4 literals during a collection; a type 5 ends collecting only
     * when this is 0.
     */
    private int depth; 


    public StackInterpreter( ParseHandler context )
    {   
        this.context = context;
        mode = STATE_NORMAL;
    }

    
    private void startCollecting()
    {
        collected = new Stack();
        mode = STATE_COLLECTING;
        depth = 0;
    }

    
    private void finishCollecting()
    {
        context.operands.push( new Literal( collected, 2 ) );
        mode = STATE_NORMAL;
    }

    
    /* replaces every reference literal (type 0) that can be looked up by its value */
    public final
    void resolveReferences( Literal literal )
    {
        Object obj;
        Object tmp;
        Stack  result = new Stack();
        // Only top-level elements are rewritten; nested composites keep their references.
        Stack copy = (Stack)(literal.value);
        int    i;
        int 	size;
        
        size = copy.size();
        
        for( i=0; i < size ;i++ ) {
            obj = copy.elementAt( i );
            if(     obj instanceof Literal
                    && ((Literal)obj).type == 0 )
            {
		tmp = context.lookup( ((Literal)obj).value );
                // An unknown name keeps its reference literal, so executing it later can still
                // fail with the null-token error.
                if( tmp == null ) {
                    result.push( obj );
		} else {
		    result.push( tmp );
		}
            } else {
	        result.push( obj );
            }
        }
        literal.value = result;
    }


    public final
    void execute( Object token )
	throws LexicalError
    {
	Literal tmpLit;
	Enumeration tmpEnum;

        /* literals of type 6 are replaced by their looked-up value */
        while(
            ( token != null )
            && ( token instanceof Literal )
            && ( ((Literal)token).type == 6 ) )
        {
            // This happens even while collecting, whereas type 0 is stored as-is and looked up
            // only when executed.
            token = context.lookup( ((Literal)token).value );
        }

        if( token == null ) {
	    throw new IllegalStateException( "Null token encountered; last unknown identifier was "
                                             + context.lastIdentifier() );
	}

	if( mode == STATE_NORMAL ) {

	    if( token instanceof Operator ) {

                ((Operator)token).execute( context );
                return;
	    }
									    
	    if( !(token instanceof Literal) ) {
                context.operands.push( token );
                return;
	    }

	    switch( ((Literal)token).type ) {
            case 0: /* reference */
		execute( context.lookup( ((Literal)token).value ) );
		return;
            case 2: /* composite */
		tmpLit = (Literal)token;
		// A collected composite holds a Stack, which is a Vector, and its elements replay from
		// index 0, the order in which they were read.
		tmpEnum = ((Vector)tmpLit.value).elements();
		while( tmpEnum.hasMoreElements() ) {
                    execute( tmpEnum.nextElement() );
                }
		break;
            case 4: /* start of a procedure body */
                collected = new Stack();
                mode = STATE_COLLECTING;
                depth = 0;
                return;
            case 8:
		context.endProcedure();
		return;
	    case 1:
	    case 3:
	    case 7:
		context.operands.push( token );
		return;
            default:
		throw new IllegalStateException( "Unknown token encountered" + token );
            }
            return;
        }
	
        if( mode == STATE_COLLECTING ) {
	    
            if( token instanceof Literal ) {
		
                switch( ((Literal)token).type ) {
                case 4: /* nested procedure start */
                    depth ++;
                    collected.push( token );
                    return;
                case 5: /* procedure end */
                    // For { 1 { 2 } }, the tokens 1, 4, 2, 5 are collected as depth goes 1 and
                    // then 0, and the last 5 pushes that four-element composite.
                    if( depth > 0 ) {
                        depth --;
                        collected.push( token );
			return;
                    } else {
                        context.operands.push( new Literal( collected, 2 ) );
                        mode = STATE_NORMAL;
                        return;
                    }
                default:
                    collected.push( token );
                    return;
		}
            }
            // Non-literal tokens such as operators are stored, not executed, while collecting.
            collected.push( token );
            return;
        }
        /* we should never get here - return anyways */
        return;
    }
}
