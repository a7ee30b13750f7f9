/*
 * Swing window that turns Java query code into another form. The user types code in the upper text
 * area and clicks one of two buttons. actionPerformed picks the matching QueryTransformer method
 * by the button's action command and writes its result to the lower area. Blank input is rejected
 * with an error dialog.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * A window for a QueryTransformer.
 * 
 */
final class QueryTransformerFrame
    extends JFrame
    implements ActionListener
{

    private JTextArea   queryInput;

    private JTextArea   resultOutput;

    public QueryTransformerFrame()
    {
        super("Query Transformer");

        this.buildLayout();

        // Closing this window ends the whole JVM, which main relies on since it opens only this
        // frame.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    public static void main(String[] args)
    {
        new QueryTransformerFrame().setVisible(true);
    }

    /**
     * Build the Graphical User Interface.
     */
    private void buildLayout()
    {
        Label inputLabel = new Label("Insira a query em java:");
        this.queryInput = new JTextArea( 20, 80);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));

        // No action command is set, so the button label doubles as the command; actionPerformed
        // compares against this same literal, and changing one without the other makes clicks fall
        // through to the exception branch.
        JButton msgFormatButton = new JButton( "\\/ From MessageFormat \\/");
        msgFormatButton.addActionListener(this);
        JButton stringBufferButton = new JButton( "\\/ From StringBuffer \\/");
        stringBufferButton.addActionListener(this);
        buttonPanel.add(msgFormatButton);
        buttonPanel.add(stringBufferButton);

        this.resultOutput = new JTextArea( 20, 80);

        // A vertical BoxLayout stacks the components top to bottom in the order they are added
        // below.
        this.getRootPane().getContentPane().setLayout(
            new BoxLayout(this.getRootPane().getContentPane(), BoxLayout.Y_AXIS));
        this.getRootPane().getContentPane().add(inputLabel);
        this.getRootPane().getContentPane().add(this.queryInput);
        this.getRootPane().getContentPane().add(buttonPanel);
        this.getRootPane().getContentPane().add(this.resultOutput);
        this.pack();
    }

    /**
     * Do the transformation of the query typed to the format indicated.
     */
    @Override
    public final void actionPerformed(
            ActionEvent ae)
    {

        // When the input check reports blank text, an error dialog is shown and the output area
        // keeps its previous text.
        if (TextUtils.isBlankOrEmpty(this.queryInput.getText(), true))
        {
            JOptionPane.showMessageDialog(
                this,
                "Por favor indique a query em java.",
                "Erro",
                JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (ae.getActionCommand().equals("\\/ From MessageFormat \\/"))
        {
            // A new transformer is built from the current input on each click, so no state carries
            // over between clicks.
            QueryTransformer queryTransformer = new QueryTransformer(
                    this.queryInput.getText());

            this.resultOutput.setText(queryTransformer.fromMessageFormat());

            return;
        }
        else if (ae.getActionCommand().equals("\\/ From StringBuffer \\/"))
        {
            QueryTransformer queryTransformer = new QueryTransformer(
                    this.queryInput.getText());

            this.resultOutput.setText(queryTransformer.fromStringBuffer());

            return;
        }
        else
        {
            // The two buttons built in buildLayout always match one branch, so this is reached
            // only from a source with another command.
            throw new RuntimeException("Unknown Action Command: " + ae.getActionCommand());
        }
    }

}
