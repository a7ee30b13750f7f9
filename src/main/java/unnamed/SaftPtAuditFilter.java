package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Estratégia para ficheiros que já estão no formato resumido (eFaturaMD):
 * o ficheiro resumido é o próprio ficheiro, copiado elemento a elemento.
 */
public final class SaftPtAuditFilter extends XmlElementHandler implements AuditFileReader {

    private final SaftVersion version;

    public SaftPtAuditFilter(SaftVersion version) {
        this.version = version;
    }

    /**
     * Regista os contadores do validador; o ficheiro é copiado com os seus próprios totais.
     */
    @Override
    public final void setListener(CommunicationCounters counters) {
        listener = counters;
    }

    @Override
    public final void startElement(String xmlName, Attributes attributes) throws SaftException {
        if (started) {
            throw new SaftAbortException();
        }
        if (!parsing) {
            StringBuilder tag = new StringBuilder("<").append(xmlName);
            for (int i = 0; i < attributes.getLength(); i++) {
                tag.append(' ').append(attributes.getQName(i)).append("=\"")
                    .append(TextUtils.mapCharacters(attributes.getValue(i))).append('"');
            }
            writeText(tag.append('>').toString());
        }
        textBuffer = new StringBuilder();
    }

    @Override
    public final void endElement(String qName) throws SAXException {
        if (started) {
            throw new SaftAbortException();
        }
        if (!parsing) {
            writeText((textBuffer == null ? "" : textBuffer.toString()) + "</" + qName + ">");
        }
        textBuffer = new StringBuilder();
    }
}
