package unnamed;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class ErrorDialog extends ComponentBase
{ 
    private ErrorDialog(Component c, String title, String msg)
    { 
        super(c, title, msg, JOptionPane.INFORMATION_MESSAGE);
    }

}
