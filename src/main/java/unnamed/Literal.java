package unnamed;

/* a value of the program text that is not a plain number or string:
   type 0 reference (name), 1 key (/name), 2 composite (procedure or array, value is a Stack),
   3 mark, 4 start of procedure, 5 end of procedure, 6 immediately evaluated name (//name),
   7 start of array, 8 end of array */
public final
class Literal
{
    public Object value;
    public int    type;


    public Literal( Object value, int type )
    {
        this.value = value;
        this.type = type;
    }


    public String toString()
    {
        switch( type ) {
        case 1:
            return "/" + value;
        case 2:
            StringBuffer buf = new StringBuffer( "{" );
            for( int i=0; i < ((java.util.Vector)value).size() ;i++ ) {
                if( i > 0 ) {
                    buf.append( ' ' );
                }
                buf.append( ((java.util.Vector)value).elementAt( i ) );
            }
            return buf.append( '}' ).toString();
        case 3:
            return "mark";
        case 4:
            return "{";
        case 5:
            return "}";
        case 6:
            return "//" + value;
        case 7:
            return "[";
        case 8:
            return "]";
        default:
            return String.valueOf( value );
        }
    }
}
