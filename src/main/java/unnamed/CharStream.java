package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/* the characters of the program text for the CharTokenManager, with the
   position (line, column) of each and backing up within the current token */
public class CharStream
{
    private Reader in;
    private char[] buffer;
    private int[]  lines;
    private int[]  columns;
    private int    count;
    private int    pos;
    private int    tokenBegin;
    private int    line;
    private int    column;
    private boolean prevCharIsCR;
    private boolean prevCharIsLF;


    public CharStream( InputStream is, int startLine, int startColumn, int bufferSize )
    {
        this( new InputStreamReader( is ), startLine, startColumn );
        if( bufferSize > buffer.length ) {
            grow( bufferSize );
        }
    }


    public CharStream( Reader in, int startLine, int startColumn )
    {
        buffer = new char[4096];
        lines = new int[4096];
        columns = new int[4096];
        reInit( in, startLine, startColumn );
    }


    public void reInit( InputStream is, int startLine, int startColumn )
    {
        reInit( new InputStreamReader( is ), startLine, startColumn );
    }


    public void reInit( Reader in, int startLine, int startColumn )
    {
        this.in = in;
        count = 0;
        pos = -1;
        tokenBegin = -1;
        line = startLine;
        column = startColumn - 1;
        prevCharIsCR = false;
        prevCharIsLF = false;
    }


    /* starts a new token: its first character */
    public char beginToken()
        throws IOException
    {
        int keep = count - ( pos + 1 );
        char c;

        /* characters before the new token are no longer needed */
        System.arraycopy( buffer, pos + 1, buffer, 0, keep );
        System.arraycopy( lines, pos + 1, lines, 0, keep );
        System.arraycopy( columns, pos + 1, columns, 0, keep );
        count = keep;
        pos = -1;

        tokenBegin = -1;
        c = readChar();
        tokenBegin = pos;
        return c;
    }


    /* the next character; IOException at the end of the input */
    public char readChar()
        throws IOException
    {
        int c;

        if( pos + 1 < count ) {
            return buffer[++pos];
        }
        c = in.read();
        if( c == -1 ) {
            if( tokenBegin == -1 ) {
                tokenBegin = pos;
            }
            throw new IOException( "end of input" );
        }
        if( count == buffer.length ) {
            grow( buffer.length * 2 );
        }
        updateLineColumn( (char)c );
        buffer[count] = (char)c;
        lines[count] = line;
        columns[count] = column;
        count++;
        return buffer[++pos];
    }


    /* steps back over the last n characters read */
    public void backup( int n )
    {
        pos -= n;
    }


    /* the text of the current token */
    public String getImage()
    {
        if( tokenBegin < 0 || pos < tokenBegin ) {
            return "";
        }
        return new String( buffer, tokenBegin, pos - tokenBegin + 1 );
    }


    public int getBeginLine()
    {
        return ( tokenBegin >= 0 && tokenBegin < count ) ? lines[tokenBegin] : line;
    }


    public int getBeginColumn()
    {
        return ( tokenBegin >= 0 && tokenBegin < count ) ? columns[tokenBegin] : column;
    }


    public int getEndLine()
    {
        return ( pos >= 0 && pos < count ) ? lines[pos] : line;
    }


    public int getEndColumn()
    {
        return ( pos >= 0 && pos < count ) ? columns[pos] : column;
    }


    private void updateLineColumn( char c )
    {
        column++;
        if( prevCharIsLF ) {
            prevCharIsLF = false;
            line++;
            column = 1;
        } else if( prevCharIsCR ) {
            prevCharIsCR = false;
            if( c == '\n' ) {
                prevCharIsLF = true;
            } else {
                line++;
                column = 1;
            }
        }
        if( c == '\r' ) {
            prevCharIsCR = true;
        } else if( c == '\n' ) {
            prevCharIsLF = true;
        }
    }


    private void grow( int size )
    {
        char[] newBuffer = new char[size];
        int[]  newLines = new int[size];
        int[]  newColumns = new int[size];

        System.arraycopy( buffer, 0, newBuffer, 0, count );
        System.arraycopy( lines, 0, newLines, 0, count );
        System.arraycopy( columns, 0, newColumns, 0, count );
        buffer = newBuffer;
        lines = newLines;
        columns = newColumns;
    }
}
