/*
 * Inspects a submitted file in three steps. isSaftFile runs a streamed text scan for the
 * <eFaturaMD> tag, and readAuditFileVersion uses a StAX pass to pull the text of the first
 * AuditFileVersion element. resolveFormat then maps that version string, or a dual-format flag, to
 * a SaftVersion. When the structure or version is not recognised, a DocumentationException
 * carrying a user-facing Portuguese message is thrown. isAfterCutoff is an independent date check,
 * and no state is kept between calls.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

public final class SaftFileReader {

    /**
     * Lê o ficheiro em blocos, sem o carregar todo em memória, e verifica se algum bloco (cortado no último '>')
     * contém a etiqueta "<eFaturaMD>".
     */
    public static boolean isSaftFile(File file) throws IOException {
        // The file's byte length bounds how many characters are requested in total; the loop also
        // ends when read returns -1.
        long length = file.length();
        final int KILOBYTE = 1024;
        final int MEGABYTE_FRACTION = 10;
        // 10 × 1024 × 1024 = 10,485,760 characters per block; the buffer is allocated once and
        // reused for every block.
        final int MAX_CHARS_TO_READ = MEGABYTE_FRACTION * KILOBYTE * KILOBYTE;
        char[] buffer = new char[MAX_CHARS_TO_READ];
        final String VALID_STRING = "<eFaturaMD>";
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
            int readCount;
            while (length > 0 && -1 != (readCount = br.read(buffer, 0, (int) Math.min(MAX_CHARS_TO_READ, length)))) {
                length -= readCount;
                // The searched text is cut just after the last '>' in the block, so "...</x><eFa"
                // becomes "...</x>"; a block with no '>' is searched whole.
                int posLastTagEnd = lastTagEnd(buffer, readCount, '>');
                if (posLastTagEnd != -1) {
                    readCount = posLastTagEnd + 1;
                }
                String bufferToStr = new String(buffer, 0, readCount);
                if (bufferToStr.contains(VALID_STRING)) {
                    return true;
                }
            }
        } finally {
            if (br != null) {
                br.close();
            }
        }
        return false;
    }

    /**
     * Walks backwards from readCount - 1 and returns the index of the last '>' among the first
     * readCount characters, or -1 when there is none or readCount is 0.
     */
    private static int lastTagEnd(char[] chars, int readCount, char ch) {
        for (int i = readCount - 1; i >= 0; i--) {
            if (chars[i] == '>') {
                return i;
            }
        }
        return -1;
    }

    public static String readAuditFileVersion(File file) throws FileNotFoundException, XMLStreamException {
        String auditFileVersion = null;
        InputStream is = new FileInputStream(file.getPath());
        XMLStreamReader reader = null;
        try {
            XMLInputFactory factory = XMLInputFactory.newInstance();
            // External entity resolution is switched off, so entities declared in the submitted
            // file are not fetched or expanded.
            factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            reader = factory.createXMLStreamReader(is);
            while (reader.hasNext()) {
                int eventType = reader.next();
                // Only the first AuditFileVersion start element, at any depth, is read; the break
                // stops parsing immediately afterwards. getElementText throws XMLStreamException
                // if that element holds child elements.
                if (eventType == XMLStreamConstants.START_ELEMENT && reader.getLocalName() != null
                        && "AuditFileVersion".equals(reader.getLocalName())) {
                    auditFileVersion = reader.getElementText();
                    break;
                }
            }
        } finally {
            // The nested finally blocks close the input stream even if closing the reader throws;
            // an IOException from closing the stream is swallowed.
            try {
                if (reader != null) {
                    reader.close();
                }
            } finally {
                try {
                    is.close();
                } catch (IOException ignored) {
                    // nada a fazer
                }
            }
        }
        // If the document ends without the element, the value is still null and is reported as an
        // unrecognised structure instead of being returned.
        if (auditFileVersion != null) {
            return auditFileVersion;
        } else {
            throw new DocumentationException("Ficheiro submetido com estrutura não reconhecida. "
                    + "Só é possível submeter ficheiros SAF-T (PT) ou de acordo com a estrutura do ficheiro multidocumento publicada no Portal das Finanças.");
        }
    }

    /**
     * A dual-format file always resolves to M02, whatever the version string says. Otherwise the
     * version must match a SaftVersion spec version. On a miss, FormatRegistry is consulted only
     * to append an entry's name to the error message, and an exception is thrown in either case,
     * so the method never returns null.
     */
    public static SaftVersion resolveFormat(boolean isDualFormat, String auditFileVersion) {
        SaftVersion format;
        if (isDualFormat) {
            format = SaftVersion.M02;
        } else {
            format = SaftVersion.findBySpecVersion(auditFileVersion);
            if (format == null) {
                if (FormatRegistry.find(auditFileVersion) != null) {
                    throw new DocumentationException("Formato SAF-T(PT), "
                            + "especificado no elemento \"<AuditFileVersion>\" do ficheiro submetido, está inválido."
                            + FormatRegistry.find(auditFileVersion).getName());
                } else {
                    throw new DocumentationException("Formato SAF-T(PT), "
                            + "especificado no elemento \"<AuditFileVersion>\" do ficheiro submetido, está inválido.");
                }
            }
        }
        return format;
    }

    public static boolean isAfterCutoff(Date date) throws ParseException {
        final String JULY_2017_CUTOFF_DATE = "2017-07-01 00:00:00";
        // Só aceita datas a partir de 1 de julho de 2017.
        final Date EARLIEST_ALLOWED_DATE = DateUtils.subtractOneSecond(JULY_2017_CUTOFF_DATE, "yyyy-MM-dd HH:mm:ss");
        // Because after() compares against one second before the cutoff, the cutoff instant itself
        // passes: exactly midnight returns true and one second earlier returns false. Parsing uses
        // the default time zone.
        return date.after(EARLIEST_ALLOWED_DATE);
    }

}
