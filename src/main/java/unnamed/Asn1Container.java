package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A context-specific tagged value, [n] EXPLICIT: holds the one value it wraps.
 */
public class Asn1Container extends HtmlElement {

    private int tagNumber;

    private HtmlElement object;

    public Asn1Container(int tagNumber, Source2 object) {
        this.tagNumber = tagNumber;
        this.object = object.self();
    }

    /**
     * @return the value inside the tag
     */
    public Object getObject() {
        return object;
    }

    void write(DerOutputStream out) throws IOException {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        DerOutputStream dOut = new DerOutputStream(bOut);

        dOut.writeObject(object);
        dOut.close();

        // 0xA0: context-specific, constructed
        out.writeEncoded(0xA0 | tagNumber, bOut.toByteArray());
    }
}
