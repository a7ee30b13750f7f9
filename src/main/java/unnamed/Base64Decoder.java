package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Codificação base 64 de texto (UTF-8) e de bytes; apesar do nome, os seus
 * chamadores (Base64TextBuffer.encodeBytes, StringUtils, os cabeçalhos
 * WS-Security) usam-na para codificar.
 */
public final class Base64Decoder {

    private final String encoded;

    public Base64Decoder(String text) {
        this.encoded = encode(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String decodeBase64(String text) {
        return new Base64Decoder(text).toString();
    }

    public static String encode(byte[] bytes) {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public String toString() {
        return encoded;
    }
}
