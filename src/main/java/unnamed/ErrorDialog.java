package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class ErrorDialog extends ComponentBase
{ 
    private ErrorDialog(Component c, String title, String msg)
    { 
        super(c, title, msg, JOptionPane.INFORMATION_MESSAGE);
    }

    /** Shows the message args[1] with the title args[0] */
    public static void main(String[] args)
    {
        // Needs at least two arguments.
        new ErrorDialog(null, args[0], args[1]);
    }

}
