/*
 * Pairs a DOM node with a label and a value and has no setters. The no-argument constructor leaves
 * all three fields null.
 */
package unnamed;

import org.w3c.dom.Node;

public class NodeHolder {
	private Node node;
	private String label;
	private String value;
	public NodeHolder() { ; }
	public NodeHolder(String label, Node node, String value) {
		this.label = label;
		this.node = node;
		this.value = value;
	}
	public Node getNode() { return this.node; }
	public String getLabel() { return this.label; }
	public String getValue() { return this.value; }
}
