package unnamed;

import java.util.Vector;

/**
 * storage for messages
 *
 */
public class MessageList {
  /**
   * storage for the Messages
   */
  private Vector<Source2> elements;

/**
   * Constructor
   */
  public MessageList() {
    super();
    // initialises the Storage for the Messages
    this.elements = new Vector();
  }

/**
   * adds a msg to the list of messages
   *
   * @param msg
   *          mensagem a ser adicionada
   */
  public final void add(final Source2 msg) {
    // Keeps insertion order, and accepts duplicates and null.
    this.elements.addElement(msg);
  }

  /**
   * gets a message from a given position
   *
   * @param i
   *          position of the message to get
   * @return message got
   */
  public final Source2 get(final int i) {
    // An out-of-range index throws ArrayIndexOutOfBoundsException. Vector locks each call on its
    // own, not a size-then-get sequence.
    return (Source2) this.elements.elementAt(i);
  }

  /**
   * gets the number of messages in the list
   *
   * @return number of messages in the list
   */
  public final int size() {
    return this.elements.size();
  }
}
