package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** The query transformer window, started by its main, turns Java string code into SQL. */
public class QueryTransformerFrameTest {

    private List<JTextArea> areas;
    private List<JButton> buttons;

    @Before
    public void start() throws Exception {
        Assume.assumeFalse("needs a display (xvfb-run)", GraphicsEnvironment.isHeadless());
        QueryTransformerFrame.main(new String[0]);
        JFrame frame = SwingTestSupport.waitForWindow(JFrame.class, "Query Transformer");
        areas = SwingTestSupport.find(frame.getContentPane(), JTextArea.class);
        buttons = SwingTestSupport.find(frame.getContentPane(), JButton.class);
    }

    @After
    public void close() throws Exception {
        SwingTestSupport.disposeAll();
    }

    private String transform(final String javaCode, final String button) throws Exception {
        SwingTestSupport.onEdt(new Runnable() {
            public void run() {
                areas.get(0).setText(javaCode);
                for (JButton b : buttons) {
                    if (b.getText().contains(button)) {
                        b.doClick();
                    }
                }
            }
        });
        return areas.get(1).getText();
    }

    @Test
    public void stringBufferAndMessageFormatCodeBecomeSql() throws Exception {
        assertEquals("SELECT a FROM t",
                transform("sb.append(\"SELECT a \");sb.append(\"FROM t\");", "From StringBuffer"));
        assertEquals("SELECT a FROM t WHERE b = '{0}'",
                transform("MessageFormat.format(\"SELECT a \" +\n \"FROM t WHERE b = ''{0}''\", args)", "From MessageFormat"));
    }

    @Test
    public void valuesThatAreNotLiteralsStayNamedInTheSql() throws Exception {
        assertEquals("SELECT a FROM t WHERE id = {id} AND c = \"x\"",
                transform("sql.append(\"SELECT a FROM t WHERE id = \").append(id)\n  .append(\" AND c = \\\"x\\\"\");",
                        "From StringBuffer"));
    }
}
