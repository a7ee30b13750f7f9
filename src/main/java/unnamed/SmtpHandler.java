package unnamed;

/**
 * does all processing of contents of HTML for Emailer
 */
public interface SmtpHandler {

    /**
     * gets the title of the email
     *
     * @return title to use
     */
    String getTitle();
    /**
     * sets the logger controller
     *
     * @param pLogger controller to use
     */
    void setLogger(Logger2 pLogger);
    /**
     * formats some text line
     *
     * @param pText text to format
     * @return formatted line
     */
    String formatText(String pText);

    /**
     * escapes control chars for the html format
     *
     * @param line line to escape
     * @return line without controls chars
     */
    String escapeText(String line) throws SmtpException;

    /**
     * cleans all non alphanumeric chars
     *
     * @param pContents contents to cleanup
     * @return filtered contents
     */
    String trimText(String pContents) throws SmtpException;

    /**
     * initializes new section
     */
    void beginSection();

    /**
     * writes a generic text line
     *
     * @param pText text to write
     */
    void writeLine(String pText) throws SmtpException;

    /**
     * ends any current open section, flushes data if needed
     */
    void endSection() throws SmtpException;

    /**
     * gets the full text of the contents processed so far
     *
     * @return contents ready for emailer
     */
    String getContent();

}
