package unnamed;

import java.io.Serializable;

/**
 * Protocol message with a header made of message code, version and data
 * length.
 *
 */
public class ProtocolMessage implements ProtocolMessageApi, Serializable {

  /**
   * Default size of the data length part on a message.
   */
  private static int DEFAULT_SIZE = 4;

  /**
   * Default version number size
   */
  private static int VERSION_SIZE = 2;

  /**
   * Size of the data length part of the message
   */
  protected int dataLengthSize;

  /**
   * message code
   */
  protected String messageCode;

  /**
   * message protocol version
   */
  private int version;

  /**
   * message data length
   */
  private int dataLength;

  /**
   * Protocol Message type inside PEDIDO ou RESPOSTA and description
   */
  protected String typeDescription;

  /**
   * Constructor.
   *
   * @param typo
   *          identificador do tipo de mensagem
   * @param cod
   *          codigo da msg
   * @param vers
   *          versao do protocolo
   * @param dataLent
   *          tamanho dos dados
   */
  protected ProtocolMessage(final String typo, final String cod,
      final int vers, final int dataLent) {
    // size of the data length part
    this.dataLengthSize = DEFAULT_SIZE;

    // Defaults are set first. An invalid type throws before the given code, version and length are
    // stored.
    this.messageCode = null;

    this.version = 1;

    this.dataLength = 0;

    // Sets the message type description based on a type given.
    if (typo.equals(REQUEST_TYPE)) {
      // The description prefixes every validation message, for example 'PEDIDO INVALIDO: Versao
      // vazio'.
      this.typeDescription = typo + " INVALIDO";
    } else if (typo.equals(RESPONSE_TYPE)) {
      this.typeDescription = typo + " INVALIDA";
    } else {
      throw new IllegalArgumentException("tipo invalido ('" + typo + "')");
    }

    // Sets message code
    this.messageCode = cod;
    // message protocol version
    this.version = vers;
    // message data length
    this.dataLength = dataLent;
  }

  /**
   * Pads a text field with spaces to a width of 4.
   *
   * @param value
   *          valor do campo
   * @param fieldName
   *          nome do campo (Ex: Codigo Mensagem, Versao, etc.)
   * @param length
   *          tamanho do campo (nao utilizado, o tamanho e sempre 4)
   * @return the padded string
   * @throws IllegalArgumentException
   *           se <code>value</code> for vazio ou tiver mais de 4 caracteres.
   */
  private String padText(final String value, final String fieldName,
      final int length) {
    // value string
    String padded;
    // StringBuffer to create the string with padding
    StringBuffer buf;

    this.checkNotEmpty(value, fieldName);

    // Longer values are rejected, not truncated.
    if (value.length() > 4) {
      throw new IllegalArgumentException(this.typeDescription + ": tamanho '"
          + fieldName + " (" + 4 + " < " + value.length() + ")");
    }

    buf = new StringBuffer("");
    buf.append(TextUtils.pad(value, ' ', 4, false));

    padded = buf.toString();

    return padded;
  }

  /**
   * Pads a field with leading zeros.
   *
   * @param value
   *          valor do campo
   * @param fieldName
   *          nome do campo (Ex: Codigo Mensagem, Versao, etc.)
   * @param length
   *          tamanho maximo do campo
   * @return the padded string
   * @throws IllegalArgumentException
   *           if the field size is bigger than <code>length</code>.
   */
  private String padZeros(final String value, final String fieldName,
      final int length) {
    // value string
    String padded;
    // StringBuffer to create the string with padding
    StringBuffer buf;

    this.checkNotEmpty(value, fieldName);

    // For example, version 100 with length 2 gives '100'; 3 > 2, so this throws rather than
    // truncating.
    if (value.length() > length) {
      throw new IllegalArgumentException(this.typeDescription + ": tamanho '"
          + fieldName + " (" + length + " < " + value.length() + ")");
    }

    buf = new StringBuffer("");
    buf.append(TextUtils.pad(value, '0', length, true));

    padded = buf.toString();

    return padded;
  }

  /**
   * Formats an <code>int</code> as a zero padded field.
   *
   * @param value
   *          valor do campo
   * @param fieldName
   *          nome do campo (Ex: Codigo Mensagem, Versao, etc.)
   * @param length
   *          tamanho maximo do campo
   * @return the formatted field
   * @throws IllegalArgumentException
   *           se tamanho do campo for superior a <code>maxLength</code>.
   */
  protected final String formatInt(final int value, final String fieldName,
      final int length) {
    final int maxLength = length;
    // Negative values keep their '-' sign, which counts towards the length.
    final String field = this.padZeros(Integer.toString(value), fieldName,
        maxLength);

    return field;
  }

  /**
   * Access a data field inside the message.
   *
   * @param msg
   *          mensagem a analisar
   * @param fieldName
   *          nome do campo (Ex: Codigo Mensagem, Versao, etc.)
   * @param begin
   *          posicao inicial do campo na mensagem
   * @param length
   *          tamanho do campo
   * @return the field's string representation.
   *
   * @throws IllegalArgumentException
   *           if <code>data</code> is empty or the field is outside its bounds.
   */
  private String extractField(final String msg, final String fieldName,
      final int begin, final int length) {
    // holds the substring that represents the field
    String fieldStr;
    // end position of the field
    int end;

    this.checkNotEmpty(msg, fieldName);

    try {
      // A negative begin or an end past the message becomes an IllegalArgumentException naming the
      // field.
      end = begin + length;
      fieldStr = msg.substring(begin, end);
    } catch (final StringIndexOutOfBoundsException e) {
      throw new IllegalArgumentException(this.typeDescription
          + ": tamanho do campo a obter '" + fieldName
          + "' excede tamanho dos dados (" + begin + "+" + length + ">"
          + msg.length() + ")");
    }

    return fieldStr;
  }

  /**
   * Obtains an int field from the message data.
   *
   * @param msg
   *          mensagem a analisar
   * @param fieldName
   *          nome do campo (Ex: Codigo Mensagem, Versao, etc.)
   * @param begin
   *          posicao inicial do campo na mensagem
   * @param length
   *          tamanho do campo
   * @return the parsed integer value.
   * @throws IllegalArgumentException
   *           if <code>data</code> is empty, the field is outside its bounds or
   *           is not an integer.
   */
  protected final int parseIntField(final String msg, final String fieldName,
      final int begin, final int length) {
    // holds the interger represented by the field
    int value;
    // string with the number field
    String field;

    field = this.extractField(msg, fieldName, begin, length);

    try {
      // parseInt accepts a leading sign, so a version field of '-1' parses. parseData does not
      // reject it; validate does.
      value = Integer.parseInt(field);
    } catch (final NumberFormatException e) {
      throw new IllegalArgumentException(this.typeDescription + ": campo "
          + fieldName + " nao e inteiro '" + field + "'");
    }

    return value;
  }

  /**
   * Determines whether a char is alphanumeric. See
   * {@link #isAlphanumeric(String)} for definition of alphanumeric.
   *
   * @param c
   *          The character to check
   * @return True if c is alphanumeric, false otherwise.
   */
  private static boolean isAlphanumericChar(final char c) {
    return CharUtil.isAlphanumeric(c);
  }

  /**
   * Determines whether a <code>String</code> is alphanumeric. It must not be
   * null or empty and its characters must all be alphanumeric. See
   * {@link CharUtil#isAlphanumeric(char)}.
   *
   * @param str
   *          String to be checked
   * @return True if <code>str</code> is alphanumeric, false otherwise.
   */
  private static boolean isAlphanumeric(final String str) {
    if (str == null) {
      return false;
    }

    if (str.length() == 0) {
      return false;
    }

    for (int i = 0; i < str.length(); i++) {
      final char c = str.charAt(i);

      if (!isAlphanumericChar(c)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Determines whether a char is a digit. See
   * {@link CharUtil#isDigit(char)}.
   *
   * @param c
   *          The character to check
   * @return True if c is a digit, false otherwise.
   */
  private static boolean isDigitChar(final char c) {
    return CharUtil.isDigit(c);
  }

  /**
   * Determines whether a <code>String</code> is numeric. See
   * {@link TextUtils#isNumeric(String)}.
   *
   * @param str
   *          the String to be checked
   * @return true if str is numeric, false otherwise.
   */
  private static boolean isNumeric(final String str) {
    return TextUtils.isNumeric(str);
  }

  /**
   * Checks whether a <code>String</code> is non-<code>null</code> and not
   * empty.
   *
   * @param value
   *          String to be checked
   * @param desc
   *          values description, used in errors messages.
   * @throws IllegalArgumentException
   *           if value is empty or <code>null</code>.
   */
  private void checkNotEmpty(final String value, final String desc) {
    // when value is null or empty do raise the exception
    if (value == null || value.length() == 0) {
      throw new IllegalArgumentException(this.typeDescription + ": " + desc
          + " vazio");
    }
  }

  /**
   * Checks whether a <code>String</code> has a specific length.
   *
   * @param value
   *          value to be checked
   * @param desc
   *          values description, used in errors messages.
   * @param size
   *          size that <b>value</b> String must have
   * @throws IllegalArgumentException
   *           if <b>value</b> length is incorrect.
   */
  private void checkLength(final String value, final String desc, final int size) {
    if (value.length() != size) {
      throw new IllegalArgumentException(this.typeDescription + ": " + desc
          + " tamanho(" + value + ") != " + size);
    }
  }

  /**
   * Checks whether an value is non-<code>null</code> and valid. An alphanumeric
   * value must not be <code>null</code> nor be an empty string and must contain
   * only alphanumeric characters.
   *
   * @param value
   *          value to be checked
   * @param desc
   *          values description, used in errors messages.
   * @throws IllegalArgumentException
   *           if value is invalid.
   */
  private void checkAlphanumeric(final String value, final String desc) {
    // checks if the string is non empty and alphanumeric
    if (!isAlphanumeric(value)) {
      throw new IllegalArgumentException(this.typeDescription + ": " + desc
          + " = '" + value + "' nao alfa numerico");
    }
  }

  /**
   * Checks if value is an unsigned integer.
   *
   * @param value
   *          value to be checked
   * @param desc
   *          values description, used in errors messages.
   * @throws IllegalArgumentException
   *           if value contains forbbiden characters.
   * @see TextUtils#isNumeric(String)
   */
  private void checkNumeric(final String value, final String desc) {
    if (!isNumeric(value)) {
      throw new IllegalArgumentException(this.typeDescription + ": " + desc
          + " = '" + value + "' nao numerico");
    }
  }

  /**
   * Checks if value is a even digit.
   *
   * @param value
   *          value to be checked
   * @param desc
   *          values description, used in errors messages.
   * @throws IllegalArgumentException
   *           if character is not an even digit.
   */
  protected final void checkEvenDigit(final char value, final String desc) {
    final String str = new StringBuilder().append(value).toString();

    // checks if string is numeric
    this.checkNumeric(str, desc);

    // Runs after checkNumeric, so a non-digit reports 'nao numerico' and only digits reach the
    // parity test.
    if (value != '0' && value != '2' && value != '4' && value != '6'
        && value != '8') {
      throw new IllegalArgumentException(value + " in " + desc + " = '" + desc
          + "' nao par");
    }
  }

  /**
   * Checks if value is an odd digit.
   *
   * @param value
   *          value to be checked
   * @param desc
   *          values description, used in errors messages.
   * @throws IllegalArgumentException
   *           if character is not an odd digit.
   */
  protected final void checkOddDigit(final char value, final String desc) {
    final String str = new StringBuilder().append(value).toString();

    // checks if string is numeric
    this.checkNumeric(str, desc);

    if (value != '1' && value != '3' && value != '5' && value != '7'
        && value != '9') {
      throw new IllegalArgumentException(value + " in " + desc + " = '" + desc
          + "' nao impar");
    }
  }

  /**
   * Checks the field's contents against a pattern.<br>
   * The pattern is made of the characters:<br>
   * <li><code>'#'</code> numeric digit
   * <li><code>'$'</code> alphanumeric character
   * <li>other a the character itself
   *
   * @param value
   *          string to be checked.
   * @param desc
   *          values description, used in errors messages.
   * @throws IllegalArgumentException
   *           if <b>string</b> is not compliant with <b>formatStr</b> pattern
   *           format.
   */
  protected final void checkPattern(final String value, final String desc,
      final String formatStr) {
    // The empty check comes first so that null reports 'vazio' instead of failing inside
    // checkLength.
    checkNotEmpty(value, desc);

    final int size = formatStr.length();

    // The length must equal the pattern's exactly: '$###' accepts 'A123' but not 'A12' or 'A1234'.
    checkLength(value, desc, size);

    for (int i = 0; i < formatStr.length(); i++) {
      final char formatChar = formatStr.charAt(i);
      final char curChar = value.charAt(i);

      if (formatChar == '#' && isDigitChar(curChar)) {
        continue;
      }

      if (formatChar == '$' && isAlphanumericChar(curChar)) {
        continue;
      }

      // Any other mismatch fails, including a letter where '#' is expected. A value character
      // equal to the pattern character also passes, so a literal '#' or '$' matches its own
      // position.
      if (formatChar != curChar) {
        throw new IllegalArgumentException(this.typeDescription + ": " + desc
            + " '" + value + "' != '" + formatStr + "')");
      }
    }
  }

  /**
   * Checks whether a field's size does not exceed the specified bound.
   *
   * @param value
   *          String to be checked
   * @param desc
   *          values description, used in errors messages.
   * @param maxLength
   *          limite de tamanho do campo
   * @throws ProtocolException
   *           if <code>value</code> is empty or its length is greater then the
   *           specified maximum
   */
  private void checkMaxLength(final String value, final String desc,
      final int maxLength) {
    // when value is null or empty do raise the exception
    if (value == null || value.length() == 0) {
      // Unlike the other checks, this throws ProtocolException rather than
      // IllegalArgumentException.
      throw new ProtocolException(this.typeDescription + ": " + desc + " vazio");
    }

    // if length exceeds the specified bound raises an exception
    if (value.length() > maxLength) {
      throw new ProtocolException(this.typeDescription + ": " + desc
          + " tem tamanho superior ao especificado: len(" + value + ") > "
          + maxLength);
    }
  }

  @Override
  public final String getTypeDescription() {
    return this.typeDescription;
  }

  @Override
  public final String getMessageCode() {
    return this.messageCode;
  }

  @Override
  public final int getDataLength() {
    return this.dataLength;
  }

  @Override
  public final int getVersion() {
    return this.version;
  }

  /**
   * Same rule as the constructor. On an unknown type the description is left unchanged.
   */
  @Override
  public final void setType(final String typo) {
    // Sets the message type description based on a type given.
    if (typo.equals(REQUEST_TYPE)) {
      this.typeDescription = typo + " INVALIDO";
    } else if (typo.equals(RESPONSE_TYPE)) {
      this.typeDescription = typo + " INVALIDA";
    } else {
      throw new IllegalArgumentException("tipo invalido ('" + typo + "')");
    }
  }

  /**
   * Setters store values unchecked; validate enforces the code pattern and the version.
   */
  @Override
  public final void setMessageCode(final String messageCode) {
    this.messageCode = messageCode;
  }

  @Override
  public final void setDataLength(final int dataLength) {
    this.dataLength = dataLength;
  }

  @Override
  public final void setVersion(final int ver) {
    this.version = ver;
  }

  /**
   * Validates the message's internal state.
   * <p>
   * <b>Postcondition:</b> the method will throw an exception if the message's
   * internal state is not valid.
   *
   * @throws IllegalArgumentException
   *           if the message code is invalid.
   * @throws ProtocolException
   *           if the version is smaller than 1.
   */
  @Override
  public void validate() {
    // The code must be one alphanumeric character then three digits, such as 'A123'. A null code
    // reports 'vazio'.
    this.checkPattern(this.messageCode, "Message Code", "$###");

    if (this.version <= 0) {
      throw new ProtocolException(this.typeDescription + ": versao '"
          + this.version + "' < 1");
    }
  }

  /**
   * Parses the message from a <code>String</code>.
   *
   * @param msg
   *          String contendo a mensagem a parsear
   * @throws IllegalArgumentException
   *           if <code>data</code> contents are invalid.
   * @throws ProtocolException2
   *           if the data length does not match.
   */
  @Override
  public void parse(final String msg) {
    // Strict: the data after the header must be exactly the declared length.
    this.parseData(msg, true);
  }

  /**
   * Parses the message data and stores the header fields.
   *
   * @param msg
   *          String contendo a mensagem a parsear
   * @param strict
   *          parametro que indica que a mensagem deve ser parseada, como se
   *          fosse lida do canal sem alteracoes
   * @throws IllegalArgumentException
   *           if <code>data</code> contents are invalid.
   * @throws ProtocolException2
   *           if the data length does not match.
   */
  public void parseData(final String msg, final boolean strict) {
    // Nothing is stored until every check passes, so a failed parse leaves the previous code,
    // version and length.
    final String cod;
    final int ver;
    final int dlen;
    final int startData;
    // Parse the data until the message code field
    cod = this.extractField(msg, "Codigo Mensagem", 0, 4);
    // parse version
    ver = this.parseIntField(msg, "Versao", 4, 2);
    // parse data length
    dlen = this.parseIntField(msg, "Comprimento Dados", 4 + VERSION_SIZE,
        this.dataLengthSize);
    // index of the start of the data in the message
    startData = 4 + VERSION_SIZE + this.dataLengthSize;

    // check if the data has the correct size
    if (strict && msg.length() - startData != dlen) {
      throw new ProtocolException2(this.typeDescription + ": comprimento"
          + " dos dados (" + "'" + (msg.length() - startData) + "' != '" + dlen
          + "'" + ")");
    }

    if (!strict) {
      // Non-strict mode drops every CR and LF, including those inside the data, before comparing
      // lengths. The header fields were already read from the unmodified message.
      String noNewlineMsg = TextUtils.removeAll(msg, "\r");

      noNewlineMsg = TextUtils.removeAll(noNewlineMsg, "\n");

      // checks if there is no data
      if (noNewlineMsg.length() - startData < dlen) {
        throw new ProtocolException2(this.typeDescription + ": comprimento"
            + " dos dados (" + "'" + (noNewlineMsg.length() - startData) + "'"
            + " < '" + dlen + "'" + ")");
      }

      else {
        // checks if the given data length exceeds the actual length
        if (noNewlineMsg.length() - startData > dlen) {
          // For example, 'A123010005hello  \r\n' becomes 17 characters. The surplus '  ' is blank,
          // so it is accepted.
          final String surplusData = noNewlineMsg.substring(startData + dlen);

          // checks if the surplus is composed only by white spaces and if so
          // ignore it
          if (!surplusData.trim().equals("")) {
            throw new ProtocolException2(this.typeDescription + ": comprimento"
                + " dos dados (" + "'" + (noNewlineMsg.length() - startData)
                + "'" + " > '" + dlen + "'"
                + ") - existem dados que irão ser cortados");
          }
        }
      }
    }
    // Sets the value of the read data into their respective fields
    this.messageCode = cod;
    this.version = ver;
    this.dataLength = dlen;
  }

  /**
   * Writes the message in a buffer.
   *
   * @param buf
   *          buffer utilizado para gravar a mensagem a enviar
   */
  @Override
  public void writeTo(final StringBuffer buf) {
    // Writes only the header, 10 characters with the default sizes, and no data. Field order and
    // widths must mirror parseData.
    final String fDataLen;
    final String fVers;
    final String fileCode;

    // Write to the buffer
    fileCode = this.padText(this.messageCode, "Codigo Mensagem", 4);
    buf.append(fileCode);

    fVers = this.formatInt(this.version, "Versao", VERSION_SIZE);
    buf.append(fVers);

    fDataLen = this.formatInt(this.dataLength, "Comprimento Dados",
        this.dataLengthSize);
    buf.append(fDataLen);
  }

  /**
   * Outputs information about the message to a logger.
   *
   * @param logger
   *          logger utilizado para gravar logs
   */
  @Override
  public void logMessage(final Logger2 logger) {
    final StringBuffer buf = new StringBuffer();

    // Formats through writeTo, so logging a message with an empty code or an oversized field
    // throws.
    this.writeTo(buf);

    logger.critical("MSG::[" + buf.toString() + "]");
  }
}
