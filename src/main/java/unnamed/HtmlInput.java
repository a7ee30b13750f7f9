package unnamed;

public final class HtmlInput extends Component2 {

    private String value;
    private int size;
    private int maxLength;

    /**
     * A size or maxLength of 0 or -1 makes inputField leave that attribute out.
     */
    private HtmlInput(String fieldID, String value, int size, int maxLength) { /// They may be 0 or -1
        super(fieldID);
        this.value = value;
        this.size = size;
        this.maxLength = maxLength;
    }

    @SuppressWarnings({"UnusedDeclaration"})
    private HtmlInput(String fieldID, String fieldDescription, String value, int size, int maxLength) { /// They may be 0 or -1
        super(fieldID, fieldDescription);
        this.value = value;
        this.size = size;
        this.maxLength = maxLength;
    }

    /*
    To support disabled fields it changes its name
    and creates a hidden field with its name and value
*/

    @Override
    public final String render() {
        HtmlBuilder html = new HtmlBuilder();

        if (isEnabled()) html.inputField(this.getName(), value, size, maxLength, false, getDescription());

        else {
            // Browsers do not submit disabled fields, so the visible copy is renamed and the
            // hidden field carries the value. A name of "qty" gives a visible "m_qty" and a hidden
            // "qty".
            html.inputField("m_" + getName(), value, size, maxLength, true, getDescription());
            html.hiddenField(getName(), value, null);
        }

        return html.toString();
    }
}
