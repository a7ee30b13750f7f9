/*
 * Shows a modal message dialog from its constructors, and otherwise implements CodeTransform by
 * rewriting a fixed-width code. The dialog constructors block until the dialog is dismissed, then
 * return focus to the parent component if there is one.
 */
package unnamed;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JOptionPane;

public class ComponentBase implements CodeTransform
{  
    protected ComponentBase(Component c, String title, String msg, int dialog_msg_type)
    { 
        this(c, title, msg, JOptionPane.INFORMATION_MESSAGE, false);
    }
    
    protected ComponentBase(Component c, String title, String msg, int dialog_msg_type, boolean dobeep)
    { 
        // The beep, when requested, sounds before the dialog opens.
        if(dobeep) {
            Toolkit.getDefaultToolkit().beep();
        }
        
        JOptionPane.showMessageDialog(
            c, 
            msg, 
            title, 
            dialog_msg_type);
        
        if(c != null) {
            c.requestFocus();
        }
    }

    private ComponentBase(Component c, String title, String msg)
    {
        this(c, title, msg, JOptionPane.ERROR_MESSAGE, true);
    }

    public ComponentBase()
    {}

    /**
     * Raises the three digits after the first character by 100, so A123xy becomes A223xy. Values
     * from 900 up gain a character, as A950xy becomes A1050xy, and non-digits throw
     * NumberFormatException.
     */
    private static String advanceCode(String code)
    { 
        int i = Integer.parseInt( code.substring(1,4) );
        
        i += 100;

        StringBuilder sb = new StringBuilder();
        sb.append(code.charAt(0));
        sb.append(i);
        sb.append(code.substring(4));

        return sb.toString();
    }
    
    @Override
    public String formatCode(String in) throws IOException
    {
        // Takes the code from readString(6) and advances its digits as advanceCode does. It then
        // uses readInt(4) as the length of the trailing part, which is joined to the code after an
        // underscore.
        FixedWidthReader s = new FixedWidthReader(new StringReader(in));
        
        String bcode = s.readString(6);

        int i = Integer.parseInt( bcode.substring(1,4) );
        
        i += 100;

        bcode = new StringBuilder().append(bcode.charAt(0)).append(i).append(bcode.substring(4)).toString();

        int len = s.readInt(4);

        return bcode + "_" + s.readString(len);
    }
}
