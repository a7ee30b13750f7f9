/*
 * Renders a named check box as HTML from its checked flag.
 */
package unnamed;

/**
 * A check box field
 *
 */
public class CheckBoxField extends Component2 {

	private boolean checked;

	private String style;

	public CheckBoxField(String key) {
		super(key);
	}

	private CheckBoxField(String key, String style) {
		super(key);
		this.style = style;
	}

	public final boolean isChecked() {
		return checked;
	}

	public final void setChecked(boolean is) {
		checked = is;

	}

	@Override
	public final String render() {
		HtmlBuilder sb = new HtmlBuilder();
		if (isEnabled()) {
			sb.checkbox(getKey(), checked, false, style);
		} else {
			// A disabled box is renamed m_ + key, and the hidden field posts "true" or "false"
			// under the key in its place.
			sb.checkbox("m_" + getKey(), checked, !this.isEnabled(), style);
			sb.hiddenField(getKey(), checked ? "true" : "false", null);
		}
		return sb.toString();
	}
}
