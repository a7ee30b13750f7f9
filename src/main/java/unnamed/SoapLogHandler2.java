/*
 * Logs each SOAP message as an Axis LogHandler, on both the request and the response pass. invoke
 * stamps startTime only before the pivot, so the response pass logs the elapsed round-trip time.
 * Each call to writeLog reads the level, console and prettyPrint options and builds a logger. It
 * pushes the elapsed time and a request or response title, logs the operation name, then logs the
 * message body after SoapLogHandler.maskCredentials. Any exception is caught and logged as a
 * warning, so the handler does not propagate it.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.MessageContext;
import org.apache.axis.handlers.LogHandler;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;

public final class SoapLogHandler2 extends LogHandler {

    /**
     * Keys read through getOption from this handler's configured options.
     */
    private static String levelOption = "logger.level";
    private static String consoleOption = "writeToConsole";
    private static String prettyPrintOption = "prettyPrint";
    private static String axisSuffix = "-axis";
    private static String axisName = "axis";
    private static String responseTitle = "Logging SOAP Message (Response)";
    private static String requestTitle = "Logging SOAP Message (Request)";
    private static String blankName = " ";
    /**
     * Shared between the request and response passes of this instance; it stays -1 until a request
     * pass runs.
     */
    private long startTime = -1;

    @Override
    public void invoke(MessageContext message) {
        // getPastPivot is false on the request pass, the only point where the clock starts.
        if (!message.getPastPivot()) {
            this.startTime = System.currentTimeMillis();
        }
        writeLog(message);
    }
    
    private void writeLog(MessageContext message) {
        long elapsed = System.currentTimeMillis() - this.startTime;
        try {
            Logger2 logger = null;
            LogLevel level = LogLevel.fromName((String)getOption(SoapLogHandler2.levelOption));
            // Boolean.valueOf(null) is false, so a missing console or prettyPrint option means
            // false.
            boolean console = Boolean.valueOf((String)getOption(SoapLogHandler2.consoleOption)).booleanValue();
            boolean prettyPrint = Boolean.valueOf((String)getOption(SoapLogHandler2.prettyPrintOption)).booleanValue();
            Appender appender = Appender.getInstance();
            if (appender instanceof NamedAppender) {
                // Example: an appender prefix "app" gives a dedicated "app-axis" appender for the
                // "axis" logger.
                NamedAppender factory = new NamedAppender(
                    ((NamedAppender)appender).getPrefix() + SoapLogHandler2.axisSuffix,
                    console
                );
                logger = new Logger2(
                    SoapLogHandler2.axisName,
                    level,
                    factory
                );
            } else {
                logger = Logger2.getDefault().copy();
                logger.setLevel(level);
            }
            // The title, like the elapsed time, is pushed onto the logger before the message
            // lines.
            String name =
                (message.getPastPivot()) ? SoapLogHandler2.responseTitle :
                    SoapLogHandler2.requestTitle;
            logger.push(Long.valueOf(elapsed));
            logger.push(name);
            logger.critical(
                (message.getOperation() != null && message.getOperation().getName() != null) ?
                    message.getOperation().getName() :
                        SoapLogHandler2.blankName
            );
            if (prettyPrint) {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Turns off external entities so re-parsing the logged message reads only its own
                // bytes.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                byte[] soapBytes = message.getCurrentMessage().getSOAPPartAsBytes();
                // Parses the SOAP part and re-serialises it with a two-space indent for readable
                // output.
                Document document = builder.parse(new ByteArrayInputStream(soapBytes));
                OutputFormat format = new OutputFormat(document);
                format.setIndenting(true);
                format.setIndent(2);
                XMLSerializer serializer = new XMLSerializer(output, format);
                serializer.serialize(document);
                StringBuffer buffer = new StringBuffer();
                // Appending the stream calls its toString, which decodes the bytes with the
                // platform default charset.
                buffer.append(output);
                logger.error(SoapLogHandler.maskCredentials(buffer.toString()));
            } else {
                logger.error(SoapLogHandler.maskCredentials(message.getCurrentMessage().getSOAPPartAsString()));
            }
        } catch (Exception e) {
            // Covers parse and logging exceptions alike, so a logging failure is only warned
            // about.
            Logger2.getDefault().copy().warnWithCause(e.getMessage(), e);
        }
    }

} // End SoapLogHandler2
