package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Base class for command line tools which are shown in an internal frame with a menu of
 * tool actions and arguments.
 */
public abstract class CommandLineTool implements Renderable, ActionListener {

  /** The JInternalFrame displayed by this CommandLineTool */
  protected JInternalFrame frame = null;

  /** The ArrayList of arguments associated with this CommandLineTool */
  protected ArrayList arguments = new ArrayList();

  /** Bitmask for menu flags */
  protected int menuFlags = FLAG_EXECUTE;

  /**
   * Each flag is its own bit so menuFlags can combine them. By default only FLAG_EXECUTE is set,
   * so only the plain Execute item appears unless menuFlags is changed.
   */
  private static int FLAG_EXECUTE = 1;
  private static int FLAG_EXECUTE_OPEN = 1 << 1;
  private static int FLAG_EXECUTE_PRINT_DIALOG = 1 << 2;
  private static int FLAG_EXECUTE_PRINT = 1 << 3;

  /** Set the ArrayList of arguments of this CommandLineTool */
  private void setArguments(ArrayList arguments) {
    this.arguments = arguments;
  }

  /**
   * Convenience method to easily set multiple argument values at once. The array of Strings is used to
   * populate the arguments in their order of appearance.
   * @param values the values to be applied to the arguments
   */
  public final void setArgumentValues(String[] values) {
      int index = 0;
      Iterator i = arguments.iterator();
      while (i.hasNext()) {
          // Stops once the values run out, so later arguments keep their current value. Values
          // beyond the number of arguments are ignored.
          if (values.length <= index) return;
          Argument a = (Argument)i.next();
          a.setValue(values[index]);
          index++;
      }
  }

  /** Get the ArrayList of arguments of this CommandLineTool */
  private ArrayList getArguments() {
    return this.arguments;
  }

  /**
   * Get an argument by its name.
   * If no argument can be found, this may either mean that this argument is not part of this
   * CommandLineTool or that it is there but has its original (null) value.
   * <br>If there is something to be found, it will be returned in the form of the Argument's Object,
   * therefore any appropriate casting must follow.
   */
  public final Object getArgumentValue(String argument) throws InstantiationException {
    Iterator i = arguments.iterator();
    while (i.hasNext()) {
      Argument a = (Argument)i.next();
      // The first argument with a matching name wins. A null name throws NullPointerException
      // here. A null result means either no match or a match whose value is null.
      if (argument.equals(a.getName())) {
          return a.getValue();
      }
    }
    return null;
  }

  /** Set the JInternalFrame of this CommandLineTool */
  private void setFrame(JInternalFrame frame) {
    this.frame = frame;
  }

  /** Get the JInternalFrame of this CommandLineTool */
  public final JInternalFrame getFrame() {
    // The frame is built lazily. createFrame must assign the frame field, or null is returned.
    if (frame == null) createFrame();
    return frame;
  }

  /**
   * Creates a menu bar for this CommandLineTool
   */
  public final JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();
    JMenu menu;
    JMenuItem menuItem;

    // the Tool menu
    menu = new JMenu("Tool");
    menu.setMnemonic(KeyEvent.VK_F);
    menuItem = new JMenuItem("Usage");
    menuItem.setMnemonic(KeyEvent.VK_U);
    menuItem.addActionListener(this);
    menu.add(menuItem);
    menuItem = new JMenuItem("Arguments");
    menuItem.setMnemonic(KeyEvent.VK_A);
    menuItem.addActionListener(this);
    menu.add(menuItem);
    // Each Execute item is added only when its bit is set in menuFlags.
    if ((menuFlags & FLAG_EXECUTE) > 0) {
        menuItem = new JMenuItem("Execute");
        menuItem.setMnemonic(KeyEvent.VK_E);
        menuItem.addActionListener(this);
        menu.add(menuItem);
    }
    if ((menuFlags & FLAG_EXECUTE_OPEN) > 0) {
        menuItem = new JMenuItem("Execute+Open");
        menuItem.addActionListener(this);
        menu.add(menuItem);
    }
    if ((menuFlags & FLAG_EXECUTE_PRINT_DIALOG) > 0) {
        menuItem = new JMenuItem("Execute+Printdialog");
        menuItem.addActionListener(this);
        menu.add(menuItem);
    }
    if ((menuFlags & FLAG_EXECUTE_PRINT) > 0) {
        menuItem = new JMenuItem("Execute+Print");
        menuItem.addActionListener(this);
        menu.add(menuItem);
    }
    menuItem = new JMenuItem("Close");
    menuItem.setMnemonic(KeyEvent.VK_C);
    menuItem.addActionListener(this);
    menu.add(menuItem);
    menuBar.add(menu);

    // add the respective menu for the arguments of this CommandLineTool
    if (arguments.size() > 0) {
        // the mnemonic goes to the Tool menu, not to the Arguments menu
        menu.setMnemonic(KeyEvent.VK_T);
        menu = new JMenu("Arguments");
        Iterator i = arguments.iterator();
        while (i.hasNext()) {
            Argument a = (Argument)i.next();
            menuItem = new JMenuItem(a.getName());
            menuItem.setToolTipText(a.getDescription());
            // Clicks on an argument item go to the Argument itself, not to this tool's
            // actionPerformed.
            menuItem.addActionListener(a);
            menu.add(menuItem);
        }
        menuBar.add(menu);
    }

    return menuBar;
  }

  /** Creates a new scroll pane showing the redirected standard output and error */
  public final JScrollPane createOutputPane(int columns, int rows) {
      try {
          // Building a ConsoleRedirect replaces System.out and System.err for the whole JVM, so
          // all later output goes to the newest pane. If the pipes cannot be created, null is
          // returned.
          ConsoleRedirect cons = new ConsoleRedirect(this, columns, rows);
          JScrollPane scroller = new JScrollPane(cons.textArea);
          return scroller;
      } catch (IOException ioe) {
          ioe.printStackTrace();
          return null;
      }
  }

  /** Creates a usage String for execution of CommandLineTool */
  public final String getUsage() {
    StringBuffer usage = new StringBuffer();
    // Example: arguments named in and out give "java <class name> in out" on the first line,
    // followed by each argument's own usage text.
    usage.append("java ");
    usage.append(this.getClass().getName());
    Iterator i = arguments.iterator();
    while (i.hasNext()) {
        usage.append(" ");
        Argument a = (Argument)i.next();
        usage.append(a.getName());
    }
    usage.append("\n");
    i = arguments.iterator();
    while (i.hasNext()) {
        usage.append(((Argument)i.next()).getUsage());
    }
    return usage.toString();
  }

  /** Creates a String which describes the currently set values of arguments */
  private String describeArguments() {
      StringBuffer description = new StringBuffer();
      description.append("Current arguments:\n");
      Iterator i = arguments.iterator();
      while (i.hasNext()) {
          description.append("  ");
          Argument a = (Argument)i.next();
          description.append(a.getName());
          // A null value is printed without quotes, so it can be told apart from the text 'null'.
          if (a.getStringValue() == null) {
              description.append(" = null\n");
          } else {
              description.append(" = '");
              description.append(a.getStringValue());
              description.append("'\n");
          }
      }
      return description.toString();
  }

  public void actionPerformed(ActionEvent e) {
    // Commands are matched by menu item text, so renaming an item in createMenuBar needs the same
    // change here.
    if ("Close".equals(e.getActionCommand()))
        frame.dispose();

    if ("Usage".equals(e.getActionCommand()))
        JOptionPane.showMessageDialog(frame, this.getUsage());

    if ("Arguments".equals(e.getActionCommand())) JOptionPane.showMessageDialog(frame, this.describeArguments());

    if ("Execute".equals(e.getActionCommand()))
        execute();

    if ("Execute+Open".equals(e.getActionCommand())) {
        // execute must finish before the target file is used. Failures from getTargetFile or the
        // file action are only printed to System.err, which may be the output pane.
        execute();
        try {
            FileActions.openFile(getTargetFile());
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
        }
    }

    if ("Execute+Printdialog".equals(e.getActionCommand())) {
        execute();
        try {
            FileActions.printFileWithDialog(getTargetFile());
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
        }
    }

    if ("Execute+Print".equals(e.getActionCommand())) {
        execute();
        try {
            FileActions.printFile(getTargetFile());
        } catch (Exception ex) {
            System.err.println(ex.getMessage());
        }
    }
  }

  /** get the (output)File which was targeted by the execute Method */
  protected abstract File getTargetFile() throws InstantiationException;

  /** Creates the JInternalFrame and binds it as frame to this CommandLineTool instance */
  protected abstract void createFrame();

  /**
   * The main method of this CommandLineTool
   */
  public abstract void execute();

  /** Initializes this CommandLineTool */
  public abstract void initialize();

  /**
   * Shows the CommandLineTool of the class named args[0] in a window; the other arguments are its
   * argument values.
   */
  public static void main(String[] args) throws Exception {
    // args[0] must name a subclass with a no-argument constructor. An empty args array throws
    // ArrayIndexOutOfBoundsException. initialize runs first, so the values are applied to whatever
    // arguments it has set up.
    CommandLineTool tool = (CommandLineTool)Class.forName(args[0]).getDeclaredConstructor().newInstance();
    tool.initialize();
    String[] values = new String[args.length - 1];
    System.arraycopy(args, 1, values, 0, values.length);
    tool.setArgumentValues(values);
    JInternalFrame internalFrame = tool.getFrame();
    internalFrame.setVisible(true);
    JDesktopPane desktop = new JDesktopPane();
    desktop.add(internalFrame);
    JFrame window = new JFrame(args[0]);
    window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    window.setContentPane(desktop);
    // Example: a 400x300 internal frame gives a 440x360 window.
    window.setSize(internalFrame.getWidth() + 40, internalFrame.getHeight() + 60);
    window.setVisible(true);
  }
}
