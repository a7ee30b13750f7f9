package unnamed;

/**
 * Formato de timestamp inválido (thrown by TimestampFormat when the fraction
 * pattern has more than 9 digits).
 */
public final class PreviousTimestampFormat extends IllegalArgumentException {

   public PreviousTimestampFormat(String message) {
      super(message);
   }
}
