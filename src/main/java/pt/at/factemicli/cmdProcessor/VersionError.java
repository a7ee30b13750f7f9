package pt.at.factemicli.cmdProcessor;

/**
 * Each constant pairs a user-facing message with a distinct negative code, -7 or -9.
 */
public enum VersionError {
   /**
    * Enum com versao do cliente inferior a versao minima permitida
    */
   VERSION_NUMBER_INFERIOR_TO_BLOCKER_VERSION(
         "O cliente de linha de comandos que está a utilizar não se encontra atualizado."
               + " Por favor aceda ao portal e-fatura e obtenha a nova versão ", -7),

   /**
    * Signals that the client version is below the minimum required for the
    * requested SAF-T version
    */
   SAFT_VERSION_NUMBER_INFERIOR_TO_BLOCKER_VERSION(
         "Para poder entregar o SAF-T na versão que indicou necessita "
               + "de atualizar o cliente de linha de comandos. "
               + "Para isso, vai ser iniciada a obtenção do jar com a nova versão ", -9);

   private static VersionError[] copyValues() {
      return VersionError.values().clone();
   }

   /**
    * Enum.valueOf throws IllegalArgumentException for an unknown name and NullPointerException for
    * null.
    */
   private static VersionError fromName(final String name) {
      return Enum.valueOf(VersionError.class, name);
   }

   /**
    * Construtor da classe
    */
   VersionError(final String message, final int code) {
      this.message = message;
      this.code = code;
   }

   /**
    * Getter para message
    * 
    * @return message
    */
   public final String getMessage() {
      return message;
   }

   /**
    * Getter para code
    * 
    * @return code
    */
   public final int getCode() {
      return code;
   }

   /**
    * mensagem a apresentar no log
    */
   private String message;

   /**
    * codigo interno do tipo de excepcao
    */
   private int code;
}
