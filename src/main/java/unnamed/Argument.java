package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * A named argument of a CommandLineTool. Its item in the tool's Arguments menu asks for a new value.
 */
public class Argument implements ActionListener {
    private final String name;
    private final String description;
    private String value;

    public Argument(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public final String getStringValue() {
        return value;
    }

    /** One line of the tool's usage text */
    public final String getUsage() {
        return "  " + name + ": " + description + "\n";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String newValue = JOptionPane.showInputDialog((Component) e.getSource(), name + ": " + description, value);
        if (newValue != null) {
            value = newValue;
        }
    }
}
