/*
 * Renderable base exposing itself via self(); subclasses serialise into a DerOutputStream.
 */
package unnamed;

import java.io.IOException;

public abstract class HtmlElement implements Renderable, Source2 {

    public final HtmlElement self() {
        return this;
    }

    abstract void write(DerOutputStream out) throws IOException;

}
