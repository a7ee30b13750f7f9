package unnamed;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.util.Hashtable;

/**
 * Custom Applet able to change properties to the fly.
 * Properties are:
 * <li>name
 * <li>background
 * <li>foreground
 * <li>font
 * <li>padding
 * <li>border
 */
public class StyledApplet extends Applet
{
    /**
     * Applets registered by name
     */
    private static Hashtable instances = new Hashtable();

    /**
     * Gets a <code>StyledApplet</code> given a name.
     * @param name name of the applet to retrieve
     * @return a styled applet with name <code>name</code>
     */
    private static StyledApplet getInstance(String name)
    {
        // Returns null when no applet was registered under that name.
        return (StyledApplet)instances.get(name);
    }

    /**
     * The panel which contains all the form.
     * This is the container for all the form <code>Component</code>s.
     */
    private PaddedContainer panel;

    /**
     * Creates a <code>StyledApplet</code> with a BorderLayout.
     */
    public StyledApplet()
    {
        this(new BorderLayout());
    }

    /**
     * Creates a <code>StyledApplet</code>.
     * @param manager layout to be used
     */
    private StyledApplet(LayoutManager manager)
    {
        super();

        setLayout(manager);

        // The panel exists from construction on because init, setBounds and every apply method
        // also style it; with the default BorderLayout it fills the centre.
        add(panel = new PaddedContainer());
    }

    /**
     * Removes and releases the panel.
     */
    @Override
    public void destroy()
    {
        // After this the panel is null, so paint does nothing and getPanel returns null.
        remove(panel);
        panel = null;
    }

    /**
     * Gets the panel.
     * @return panel
     */
    public final Container getPanel()
    {
        return panel;
    }

    /**
     * Paints the form.
     * @param graphics graphics to use
     */
    @Override
    public void paint(Graphics graphics)
    {
        if(panel == null)
            return;

        panel.paint(graphics);
    }

    /**
     * Initializes the form.
     */
    @Override
    public void init()
    {
        // A missing or empty name parameter leaves the applet unregistered (see setName).
        setName(getParameter("name"));

        String argument;

        argument = getParameter("background");

        // White and black are passed as the defaults for background and foreground.
        applyBackground(argument);

        argument = getParameter("foreground");

        applyForeground(argument);

        argument = getParameter("font");

        applyFont(argument);

        // Padding must be an integer string; any other value throws NumberFormatException out of
        // init.
        if((argument = getParameter("padding")) != null)
            panel.setPadding(Integer.parseInt(argument));

        panel.setStyle(getParameter("border"));

        panel.setBounds(getBounds());
    }

    /**
     * Sets the bounds of the panel.
     * @param x new x
     * @param y new y
     * @param width new wisth
     * @param height new height
     */
    @Override
    public void setBounds(int x, int y, int width, int height)
    {
        // Every bounds change is copied to the panel so both keep the same bounds.
        super.setBounds(x, y, width, height);

        panel.setBounds(x, y, width, height);
    }

    /**
     * Sets the font.
     * @param font font to set
     */
    private void applyFont(String font)
    {
        // The current font is passed along with the parameter, and the result is copied to the
        // panel.
        super.setFont(ProcedureDescriptor.parseFont(font, getFont()));
        panel.setFont(getFont());
        invalidate();
        repaint();
    }

    /**
     * Sets the background.
     * @param color color to use as new background
     */
    private void applyBackground(String color)
    {
        Color c = PageManager.parseColorOrDefault(color, Color.white);

        super.setBackground(c);
        panel.setBackground(c);
        invalidate();
        repaint();
    }

    /**
     * Sets the foreground.
     * @param color color to use as new foreground
     */
    private void applyForeground(String color)
    {
        Color c = PageManager.parseColorOrDefault(color, Color.black);

        super.setForeground(c);
        panel.setForeground(c);
        invalidate();
        repaint();
    }

    /**
     * Sets the name.
     * @param name name to set
     */
    @Override
    public void setName(String name)
    {
        if((name == null) || name.equals(""))
           return;

        super.setName(name);

        // The table is static and shared by every StyledApplet in the JVM, and a later applet with
        // the same name replaces the earlier entry.
        instances.put(name, this);
    }
}
