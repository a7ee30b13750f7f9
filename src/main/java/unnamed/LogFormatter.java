/*
 * Turns each java.util.logging record into text of the form "[LEVEL] [timestamp] [source]
 * message", then a line separator, then the stack trace if the record carries a throwable. format
 * is synchronized because every call reuses the one Date and SimpleDateFormat held in the fields.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * Classe para formatação de logs: nível, data, classe e método, mensagem e
 * exceção.
 */
public final class LogFormatter extends Formatter {
    private Date timestamp = new Date();

    /**
     * SimpleDateFormat keeps mutable state, so it is shared across calls only under the
     * synchronized format method.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private String lineSeparator = System.getProperty("line.separator");

    /*
     * (non-Javadoc)
     *
     * @see java.util.logging.Formatter#format(java.util.logging.LogRecord)
     */
    @Override
    public final synchronized String format(LogRecord record) {
        StringBuffer text = new StringBuffer();

        // Reuses the shared Date instead of allocating one per record; this is why format must
        // stay synchronized.
        this.timestamp.setTime(record.getMillis());

        // Level (Ex: SEVERE)
        text.append("[" + record.getLevel().getLocalizedName() + "] ");

        // Timestamp

        text.append("[" + this.dateFormat.format(this.timestamp) + "] ");

        // Classname.methodname
        text.append("[");
        // When the source class is unknown, the logger name is used instead. The method name is
        // added only if present, giving "[Class.method]", "[Class]" or "[loggerName]".
        if (record.getSourceClassName() != null) {
            text.append(record.getSourceClassName());
        } else {
            text.append(record.getLoggerName());
        }
        if (record.getSourceMethodName() != null) {
            text.append(".");
            text.append(record.getSourceMethodName());
        }
        // Message (formatted)
        String message = formatMessage(record);

        text.append("] ");
        // Message
        text.append(message);
        // The separator comes from the platform line.separator property, so any stack trace starts
        // on its own line.
        text.append(lineSeparator);
        if (record.getThrown() != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                record.getThrown().printStackTrace(pw);
                // Closing flushes the PrintWriter, so the StringWriter holds the whole trace
                // before it is read.
                pw.close();
                text.append(sw.toString());
            } catch (Exception ex) {}
        }

        return text.toString();
    }

}
